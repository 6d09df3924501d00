/*
 * Holds vertices and edges in TreeSets ordered by compareTo, plus an adjacency map from each
 * vertex to the edges usable from it, and a bounding box that widens as vertices are added.
 * addEdge adds any missing ends, reuses an equal edge already stored, and files it under v1, and
 * also under v2 when undirected. deleteEdge removes the edge from the set and from both ends'
 * lists. The neighbour and count queries filter by mark flags and return null instead of an empty
 * collection. setVertexRandom, setVertexChecked and setEdgesAll fill the graph.
 */
package com.syritro.util;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class Graph
{
	private TreeSet<Vertex> vS = new TreeSet<Vertex>();
	private TreeSet<Edge> eS = new TreeSet<Edge>();
	private TreeMap<Vertex, Set<Edge>> adj = new TreeMap<Vertex, Set<Edge>>();
	/**
	 * Sentinels, so the first vertex added sets all four bounds.
	 */
	private double minX = Double.MAX_VALUE;
	private double minY = Double.MAX_VALUE;
	private double maxX = -Double.MAX_VALUE;
	private double maxY = -Double.MAX_VALUE;

	public Graph()
	{
	} // Standardkonstruktor

	public boolean addVertex(Vertex v)
	{
		if (v == null) throw new NullPointerException();
		boolean ret = vS.add(v);
		// Bounds change only when the vertex is new.
		if (ret)
		{
			double x, y;
			x = v.getX();
			y = v.getY();
			if (x < minX) minX = x;
			if (x > maxX) maxX = x;
			if (y < minY) minY = y;
			if (y > maxY) maxY = y;
		}
		return ret;
	}

	public Edge addEdge(Vertex v1, Vertex v2, boolean directed)
	{
		if (v1 == null || v2 == null) throw new NullPointerException();
		if (!vS.contains(v1)) addVertex(v1);
		if (!vS.contains(v2)) addVertex(v2);
		Edge e = new Edge(v1, v2, directed);
		// When an equal edge is already stored, ceiling returns that instance, so the adjacency
		// lists and the caller share one object per edge.
		if (!eS.add(e))
			e = eS.ceiling(e); // edge already exists => e points to edge in
								// tree
		Vertex aV = v1;
		// A directed edge takes two passes, both on v1. An undirected edge takes three passes, on
		// v1 and then twice on v2, and the set ignores the repeat.
		for (int i = 0; i <= (directed ? 1 : 2); i++)
		{ // add to Adj-List (directed to v1 - undirected to v1 and v2)
			Set<Edge> s = adj.get(aV);
			if (s == null)
				s = new TreeSet<Edge>();
			s.add(e);
			adj.put(aV, s);
			if (!directed)
				aV = v2;
		}
		return e;
	}

	public Edge addEdge(Edge e)
	{
		if (e == null) throw new NullPointerException();
		return addEdge(e.getV1(), e.getV2(), e.isDirected());
	}

	public void print(PrintStream out, boolean verbose)
	{
		if (verbose)
		{
			out.println("Die Knotenliste (" + vS.size() + " St\u00fcck) :");
			for (Vertex v : vS)
			{
				out.println(v + (v.isMarked() ? " marked" : " unmarked"));
			}
			out.println("Die Kantenliste (" + eS.size() + " St\u00fcck) :");
			for (Edge e : eS)
			{
				out.println(e + (e.isMarked() ? " marked" : " unmarked"));
			}
		}
		out.println("Die Adjazenzliste");
		// Lists only vertices that have been an end in addEdge.
		for (Vertex v : adj.keySet())
		{
			out.print("Knoten: " + v + ": ");
			for (Edge e : adj.get(v))
			{
				out.print(e.toString(v) + "; ");
			}
			out.println();
		}
	}

	public Edge addEdge(Vertex v1, Vertex v2)
	{
		return addEdge(v1, v2, false);
	}

	public void unmarkAll()
	{
		unmarkEdges();
		unmarkVertex();
	}

	public void unmarkEdges()
	{
		for (Edge e : eS)
		{
			e.setMarked(false);
		}
	}

	public void unmarkVertex()
	{
		for (Vertex v : vS)
		{
			v.setMarked(false);
		}
	}

	public int getCountEdges(boolean marked)
	{
		int i = 0;
		if (eS == null) return 0;
		for (Edge e : eS)
		{
			if (e.isMarked() == marked)
				i++;
		}
		return i;
	}

	public int getCountEdges(Vertex v, boolean marked)
	{
		int i = 0;
		Set<Edge> adjE = getAdjEdges(v);
		if (adjE == null) return 0;
		for (Edge e : adjE)
		{
			if (e.isMarked() == marked)
				i++;
		}
		return i;
	}

	public int getCountMinV(Vertex v, boolean marked)
	{ // min outdeg of all neighbours of v
		int i = Integer.MAX_VALUE;
		Set<Edge> adjE = getAdjEdges(v);
		// A vertex with no edges gives 0.
		if (adjE == null) return 0;
		for (Edge e : adjE)
		{
			// Counts the edges with the given mark at each neighbour and keeps the smallest;
			// neighbours with 3 and 1 give 1.
			int anz = getCountEdges(e.getDestVertex(v), marked);
			if (anz < i)
				i = anz;
		}
		return i;
	}

	public int getCountMinMarkedV(Vertex v, boolean markedV, boolean markedE)
	{ // min outdeg=markedE of marked(all) neighbours of v
		int i = Integer.MAX_VALUE;
		Set<Vertex> adjV = getAdjVertex(v, markedV);
		if (adjV == null) return 0;
		for (Vertex iV : adjV)
		{
			int anz = getCountEdges(iV, markedE);
			if (anz < i)
				i = anz;
		}
		return i;
	}

	public int getCountVertex(boolean marked)
	{
		int i = 0;
		for (Vertex v : vS)
		{
			if (v.isMarked() == marked)
				i++;
		}
		return i;
	}

	public int getCountVertex(Vertex v, boolean marked)
	{
		int i = 0;
		Set<Edge> adjE = getAdjEdges(v);
		if (adjE == null) return 0;
		for (Edge iE : adjE)
		{
			if (iE.getDestVertex(v).isMarked() == marked)
				i++;
		}
		return i;
	}

	public int getCountEdges()
	{
		return eS.size();
	} // return Anzahl Kanten

	public int getCountVertex()
	{
		return vS.size();
	} // return Anzahl Knoten

	public TreeSet<Vertex> getVS()
	{
		return vS;
	} // get VertexObjektSet

	public double getMaxY()
	{
		return maxY;
	}

	public double getMinX()
	{
		return minX;
	}

	public double getMaxX()
	{
		return maxX;
	}

	public double getMinY()
	{
		return minY;
	}

	public TreeSet<Edge> getES()
	{
		return eS;
	} // get EdgeObjektSet

	public Set<Edge> getAdjEdges(Vertex v)
	{
		// Returns the stored set, not a copy.
		Set<Edge> ret = adj.get(v);
		if (ret == null) return null;
		if (ret.size() == 0) return null;
		return ret;
	} // returns adjacent edges of Node - null if none found

	public Set<Edge> getAdjEdges(Vertex v, boolean marked)
	{ // get Edges from v marked ones
		Set<Edge> ret = adj.get(v);
		if (ret == null) return null;
		if (ret.size() == 0) return null;
		// A fresh set, so deleteAdjEdges can delete edges while iterating over it.
		Set<Edge> founds = new TreeSet<Edge>();
		for (Edge iE : ret)
		{
			if (iE.isMarked() == marked)
				founds.add(iE);
		}
		if (founds.size() == 0) return null;
		return founds;
	}

	public Set<Vertex> getAdjVertex(Vertex v)
	{
		Set<Edge> adjEdge = getAdjEdges(v);
		if (adjEdge == null) return null;
		Set<Vertex> adjV = new TreeSet<Vertex>();
		for (Edge e : adjEdge)
			adjV.add(e.getDestVertex(v));
		if (adjV.size() == 0) return null;
		return adjV;
	}

	public Set<Vertex> getAdjVertex(Vertex v, boolean marked)
	{ // get adjacent vertices of v whose mark equals marked
		Set<Edge> adjEdge = getAdjEdges(v);
		if (adjEdge == null) return null;
		Set<Vertex> adjV = new TreeSet<Vertex>();
		for (Edge e : adjEdge)
		{
			Vertex aV = e.getDestVertex(v);
			if (aV.isMarked() == marked)
			{
				adjV.add(aV);
			}
		}
		if (adjV.size() == 0) return null;
		return adjV;
	}

	public boolean contains(Vertex v)
	{
		return vS.contains(v);
	}

	public boolean contains(Edge e)
	{
		return eS.contains(e);
	}

	public Vertex getVertex(double x, double y)
	// returns vertex with x,y or null
	{
		// ceiling yields the smallest stored vertex not below the probe, which matches if one
		// exists.
		Vertex sV = new Vertex(x, y);
		Vertex v = vS.ceiling(sV);
		if (v == null || !v.equals(sV)) return null;
		return v;
	}

	public List<Vertex> getVertex(boolean marked)
	{
		List<Vertex> ret = new ArrayList<Vertex>();
		for (Vertex iV : vS)
		{
			if (iV.isMarked() == marked)
			{
				ret.add(iV);
			}
		}
		if (ret.size() == 0) return null;
		return ret;
	}

	public List<Edge> getEdge(boolean marked)
	{
		List<Edge> ret = new ArrayList<Edge>();
		for (Edge iE : eS)
		{
			if (iE.isMarked() == marked)
			{
				ret.add(iE);
			}
		}
		if (ret.size() == 0) return null;
		return ret;
	}

	public boolean deleteEdge(Edge e)
	{
		if (e == null) throw new NullPointerException();
		Vertex v1 = e.getV1();
		Vertex v2 = e.getV2();
		// For a directed edge, v2's list normally lacks it, and that remove does nothing.
		boolean ret = eS.remove(e);
		Set<Edge> v1S = adj.get(v1);
		if (v1S != null)
			v1S.remove(e);
		Set<Edge> v2S = adj.get(v2);
		if (v2S != null)
			v2S.remove(e);
		return ret;
	}

	public void deleteAdjEdges(Vertex v, boolean markedE)
	{
		Set<Edge> rm = getAdjEdges(v, markedE);
		if (rm != null)
		{
			for (Edge iE : rm)
				deleteEdge(iE);
		}
	}

	public boolean deleteUnmarkedEdges()
	{
		List<Edge> mE = getEdge(false);
		boolean success = true;
		if (mE == null) return success;
		for (Edge iE : mE)
		{
			// After the first false, && skips deleteEdge for the remaining edges.
			success = success && deleteEdge(iE);
		}
		return success;
	}

	public void setEdgesAll(boolean cartesianOnly)
	// fuelle Graph mit allen (schnittfreien,cartesianischen) Kanten
	{
		// eAll gets every pair once, in ascending weight because all are undirected; eFound holds
		// the edges kept so far.
		TreeSet<Edge> eAll = new TreeSet<Edge>();
		TreeSet<Edge> eFound = new TreeSet<Edge>();
		TreeSet<Vertex> vS = this.getVS();
		for (Vertex v1 : vS)
		{
			// The exclusive tailSet pairs each vertex only with larger ones, so no pair repeats
			// and no vertex pairs with itself.
			for (Vertex v2 : vS.tailSet(v1, false))
			{
				Edge e = new Edge(v1, v2);
				if (!cartesianOnly)
				{
					eAll.add(e);
				}
				else
				{
					if (e.isCartesian())
					{
						eAll.add(e);
					}
				}
			}
		}
		// Greedy pass: shorter edges come first, and an edge is kept only if it crosses none
		// already kept.
		for (Edge e1 : eAll)
		{
			boolean cuts = false;
			for (Edge e2 : eFound)
			{
				if (e1.cuts(e2))
				{
					cuts = true;
					break;
				}
			}
			if (!cuts)
				eFound.add(e1);
		}
		for (Edge e : eFound)
		{
			this.addEdge(e);
		}
	}

	public void setVertexRandom(Random r, int minX, int minY, int maxX,
			int maxY, int anz)
	{
		for (int i = 0; i < anz; i++)
		{
			for (;;)
			{
				// nextInt(n) + min yields min..max when max >= min; bounds 1..10 give nextInt(10)
				// + 1. The loop exits only once a new vertex is stored, so anz must not exceed the
				// free points.
				Vertex v = new Vertex(r.nextInt(Math.abs(maxX - minX + 1))
						+ minX, r.nextInt(Math.abs(maxY - minY + 1)) + minY);
				if (addVertex(v)) break;
			}
		}
	}

	public void setVertexChecked(int anzX, int anzY)
	{
		// A grid of integer points starting at 1.
		for (int x = 1; x <= anzX; x++)
		{
			for (int y = 1; y <= anzY; y++)
			{
				addVertex(new Vertex(x, y));
			}
		}
	}

	public boolean existsEdge(double v1x, double v1y, double v2x, double v2y)
	{
		Vertex v1 = new Vertex(v1x, v1y);
		Vertex v2 = new Vertex(v2x, v2y);
		// Undirected probe edge; equal end points make the constructor throw.
		Edge e = new Edge(v1, v2);
		return contains(e);
	}
}
