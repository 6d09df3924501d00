/*
 * Builds labyrinth graphs from parameter codes and checks their shape. assertSpanningTree compares
 * the edge count with the vertex count and walks the adjacency lists from the start, and
 * assertLsgFromStartToZiel follows the solution edges from the start and expects to end at the
 * goal. The checkered and free kinds are tested separately. The last test builds one code twice
 * and compares the results as strings.
 */
package com.syritro.labyrinth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syritro.util.Edge;
import com.syritro.util.Vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class LabyGraphTest
{
	/**
	 * A spanning tree: one edge fewer than vertices and every vertex reachable from the start.
	 */
	private static void assertSpanningTree(LabyGraph g)
	{
		// A connected graph on n vertices needs at least n−1 edges, so exactly n−1 edges together
		// with full reachability below rules out cycles.
		assertEquals(g.getCountVertex() - 1, g.getCountEdges());
		Set<Vertex> erreicht = new HashSet<Vertex>();
		Deque<Vertex> offen = new ArrayDeque<Vertex>();
		offen.add(g.getStart());
		// add appends at the tail and pop takes from the head, so the walk is breadth-first; only
		// the count of reached vertices matters.
		while (!offen.isEmpty())
		{
			Vertex v = offen.pop();
			// erreicht.add returns false for a vertex already seen, so its neighbours are not
			// queued twice and the walk ends even on a cyclic graph; a null adjacency list is
			// skipped.
			if (erreicht.add(v) && g.getAdjVertex(v) != null)
				offen.addAll(g.getAdjVertex(v));
		}
		assertEquals(g.getCountVertex(), erreicht.size());
	}

	private static void assertLsgFromStartToZiel(LabyGraph g)
	{
		List<Edge> lsg = g.getLsg();
		assertFalse(lsg.isEmpty());
		Vertex v = g.getStart();
		for (Edge e : lsg)
		{
			assertTrue(g.contains(e));
			assertEquals(LabyParam.LSG_COLOR, e.getColor());
			// getDestVertex(v) gives the edge's other end as seen from v, so the edges must come
			// in walking order from the start; any gap ends at the wrong vertex.
			v = e.getDestVertex(v);
		}
		assertEquals(g.getZiel(), v);
	}

	@Test
	public void kariertFromCode()
	{
		// With the field layout read in LabyParamTest this is K, 10 by 10, 100 crossings, start O,
		// goal U, number 0, hence 100 vertices.
		LabyGraph g = new LabyGraph(new LabyParam("K010010000100OU0000"));
		assertEquals(100, g.getCountVertex());
		assertSpanningTree(g);
		assertEquals(new Vertex(1, 10), g.getStart());
		assertEquals(new Vertex(10, 1), g.getZiel());
		assertLsgFromStartToZiel(g);
		for (Edge e : g.getES())
			assertEquals(1.0, e.getWeight(), 0.0);

		// With 11 rows, M for both ends puts start and goal on row 6, at x 1 and x 12.
		LabyGraph mitte = new LabyGraph(new LabyParam("K012011000132MM0003"));
		assertEquals(new Vertex(1, 6), mitte.getStart());
		assertEquals(new Vertex(12, 6), mitte.getZiel());
		assertLsgFromStartToZiel(mitte);
	}

	@Test
	public void freiFromCode()
	{
		LabyGraph g = new LabyGraph(new LabyParam("F015012000120UO0004"));
		assertEquals(120, g.getCountVertex());
		assertSpanningTree(g);
		// Free vertices form no grid, so only the extreme x values are fixed; the loop adds that
		// the start has the lowest y at the minimum x and the goal the highest y at the maximum x.
		assertEquals(g.getMinX(), g.getStart().getX(), 0.0);
		assertEquals(g.getMaxX(), g.getZiel().getX(), 0.0);
		for (Vertex v : g.getVS())
		{
			if (v.getX() == g.getMinX())
				assertTrue(g.getStart().getY() <= v.getY());
			if (v.getX() == g.getMaxX())
				assertTrue(g.getZiel().getY() >= v.getY());
		}
		assertLsgFromStartToZiel(g);
	}

	@Test
	public void sameCodeGivesSameLabyrinth()
	{
		String code = "F020015000200OU0011";
		LabyGraph a = new LabyGraph(new LabyParam(code));
		LabyGraph b = new LabyGraph(new LabyParam(code));
		// Comparing the toString forms checks order as well as content.
		assertEquals(a.getES().toString(), b.getES().toString());
		assertEquals(a.getLsg().toString(), b.getLsg().toString());
	}
}
