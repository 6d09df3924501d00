/*
 * Checks Graph: print output in verbose and short form, that new Vertex objects with equal
 * coordinates find the stored vertices and edges, and neighbour queries filtered by mark.
 */
package com.syritro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.Test;

public class GraphTest
{
	private static String print(Graph g, boolean verbose)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		g.print(new PrintStream(out, true), verbose);
		return out.toString();
	}

	@Test
	public void printListsVerticesEdgesAndAdjacency()
	{
		Graph g = new Graph();
		Vertex a = new Vertex(1, 1);
		Vertex b = new Vertex(1, 2);
		g.addEdge(a, b).setMarked(true);
		g.addEdge(b, new Vertex(2, 2));

		String s = print(g, true);
		assertTrue(s.contains("Die Knotenliste (3 St\u00fcck) :"));
		assertTrue(s.contains("(1.0,2.0) unmarked"));
		assertTrue(s.contains("Die Kantenliste (2 St\u00fcck) :"));
		// The weight is formatted with %.2f in the default locale, so the expected text is built
		// with String.format too.
		assertTrue(s.contains("((1.0,1.0)<->(1.0,2.0);" + String.format("%.2f", 1.0) + ") marked"));
		assertTrue(s.contains("Knoten: (1.0,2.0): "));
		// Splitting on "Knoten: " and subtracting one counts its occurrences, one per vertex.
		assertEquals(3, s.split("Knoten: ").length - 1);

		String kurz = print(g, false);
		assertFalse(kurz.contains("Knotenliste"));
		assertTrue(kurz.startsWith("Die Adjazenzliste"));
	}

	@Test
	public void freshVerticesFindStoredOnes()
	{
		Graph g = new Graph();
		Edge e = g.addEdge(new Vertex(1, 1), new Vertex(2, 1));
		// The reversed pair returns the stored Edge object and adds no second edge.
		assertSame(e, g.addEdge(new Vertex(2, 1), new Vertex(1, 1)));
		assertEquals(1, g.getCountEdges());
		assertTrue(g.existsEdge(2, 1, 1, 1));
		assertFalse(g.existsEdge(1, 1, 1, 2));
		assertNull(g.getVertex(1, 2));

		// Deleting with a fresh reversed edge works; afterwards both vertices have a null
		// adjacency list rather than an empty one.
		assertTrue(g.deleteEdge(new Edge(new Vertex(2, 1), new Vertex(1, 1))));
		assertFalse(g.existsEdge(1, 1, 2, 1));
		assertNull(g.getAdjEdges(g.getVertex(1, 1)));
		assertNull(g.getAdjEdges(g.getVertex(2, 1)));
	}

	@Test
	public void neighboursByMark()
	{
		Graph g = new Graph();
		Vertex m = new Vertex(1, 1);
		Vertex b = new Vertex(1, 2);
		// The marked neighbour (2,1) drops out, so b is m's only unmarked neighbour.
		g.addEdge(m, new Vertex(2, 1)).getV2().setMarked(true);
		g.addEdge(m, b);
		g.addEdge(b, new Vertex(2, 2));

		assertEquals(Collections.singleton(b), g.getAdjVertex(m, false));
		// the unmarked neighbour b has two unmarked edges
		assertEquals(2, g.getCountMinMarkedV(m, false, false));
	}
}
