/*
 * Checks Edge.cuts for sloped, parallel and vertical segments. A cut must lie inside both
 * segments, and touching at an end point does not count. It also checks that an edge is one hash
 * key whichever way round its ends are given.
 */
package com.syritro.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class EdgeTest
{
	private static Edge e(double x1, double y1, double x2, double y2)
	{
		return new Edge(new Vertex(x1, y1), new Vertex(x2, y2));
	}

	@Test
	public void slopedEdgesCutOnlyInsideBoth()
	{
		assertTrue(e(0, 0, 2, 2).cuts(e(0, 2, 2, 0)));
		// crossing point of the lines lies outside the second segment
		assertFalse(e(0, 0, 2, 2).cuts(e(0, 2, 0.5, 1.5)));
		// touching at an end does not count
		assertFalse(e(0, 0, 1, 1).cuts(e(1, 1, 2, 0)));
		assertFalse(e(0, 0, 2, 2).cuts(e(1, 1, 2, 0)));
	}

	@Test
	public void parallelEdgesCutOnlyWhenCollinearAndOverlapping()
	{
		// Collinear on y 1: 0–3 and 2–5 share the stretch 2–3 and cut, while 0–2 and 2–5 share
		// only the point 2.
		assertTrue(e(0, 1, 3, 1).cuts(e(2, 1, 5, 1)));
		assertFalse(e(0, 1, 2, 1).cuts(e(2, 1, 5, 1)));
		assertFalse(e(0, 1, 3, 1).cuts(e(0, 2, 3, 2)));
		// A vertical segment lying inside another on x 2 counts as a cut.
		assertTrue(e(2, 0, 2, 3).cuts(e(2, 1, 2, 2)));
		assertFalse(e(2, 0, 2, 1).cuts(e(2, 1, 2, 2)));
		assertFalse(e(2, 0, 2, 3).cuts(e(3, 0, 3, 3)));
	}

	@Test
	public void verticalAgainstOtherEdges()
	{
		assertTrue(e(1, 0, 1, 2).cuts(e(0, 1, 2, 1)));
		assertTrue(e(0, 1, 2, 1).cuts(e(1, 0, 1, 2)));
		// T-shaped contact at an end of the horizontal edge
		assertFalse(e(1, 0, 1, 2).cuts(e(1, 1, 2, 1)));
		assertFalse(e(0, 1, 2, 1).cuts(e(1, 1, 1, 2)));
		assertTrue(e(1, 0, 1, 2).cuts(e(0, 0, 2, 2)));
		assertTrue(e(0, 0, 2, 2).cuts(e(1, 0, 1, 2)));
		assertFalse(e(1, 0, 1, 0.5).cuts(e(0, 0, 2, 2)));
	}

	@Test
	public void undirectedEdgeIsOneHashKeyInEitherOrder()
	{
		Set<Edge> s = new HashSet<Edge>();
		s.add(e(1, 1, 2, 3));
		// add returns false because the reversed edge equals the stored one.
		assertFalse(s.add(e(2, 3, 1, 1)));
	}
}
