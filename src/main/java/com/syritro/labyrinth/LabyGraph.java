/*
 * Builds a random maze on a graph: vertices form a grid or random points, non-crossing candidate
 * edges link them, and only edges selected by a marking pass survive. createRohGraph lays out the
 * graph and picks start and ziel in the outer columns. createLaby then searches for a solution
 * path of acceptable length, grows side branches from its turns, attaches the remaining vertices
 * and deletes unmarked edges. Vertex and edge marks are the state these steps share, and
 * getRandomAdjEdge is the filter each step uses to choose its next edge.
 */
package com.syritro.labyrinth;

import com.syritro.util.Edge;
import com.syritro.util.Graph;
import com.syritro.util.Util;
import com.syritro.util.Vertex;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class LabyGraph extends Graph {

	Vertex start = null;
	Vertex ziel = null;
	/**
	 * Solution edges in walking order from start; null when no path exists.
	 */
	List<Edge> lsg = null;

	private Random rnd = new Random();
	private LabyParam params = new LabyParam();
	
	public static final long LSG_VERSUCH_ZEIT_MS = 10000;
	/**
	 * Negative countE values select a filter mode in getRandomAdjEdge; zero or more selects the
	 * count-matching mode.
	 */
	public static final int RND_EDGE_BY_MARKED = -1;
	public static final int RND_EDGE_BY_MIN_ADJ = -2;
	public static final int RND_EDGE_BY_MIN_ADJ_MARKED = -3;
	
	public LabyGraph()
	{
	}
	
	public LabyGraph(LabyParam p)
	{
		// params must be set before createRohGraph, which throws on null, and rnd must be seeded
		// before any vertex is drawn.
		params = p;
		rnd = new Random(params.getSeed());
		
		createRohGraph();
		
		createLaby();
		
		setLsgColor(LabyParam.LSG_COLOR);
	}
	
	public Vertex getStart() {
		return start;
	}

	private void setStart(Vertex start) {
		this.start = start;
	}

	public Vertex getZiel() {
		return ziel;
	}

	private void setZiel(Vertex ziel) {
		this.ziel = ziel;
	}

	public LabyParam getParams() {
		return params;
	}
	
	public void setLsgColor(Color c)
	{
		if (lsg == null) return;
		if (lsg.size() == 0) return;
		for (Edge iE : lsg)
			iE.setColor(c);
	}
	
	/**
	 * Returns a random edge at v that passes the countE filter. Every mode requires the edge's
	 * mark to equal markedE and, except RND_EDGE_BY_MIN_ADJ, the far vertex's mark to equal
	 * markedV. Count modes also compare getCountEdges of the far vertex, taken with !markedE,
	 * against countE or against the minimum from getCountMinV or getCountMinMarkedV.
	 */
	private Edge getRandomAdjEdge(Vertex v, boolean markedE, boolean markedV, int countE)
	{
		if (debug)
			System.out.println("--- v = " + v);

		if (((countE < 0) && (countE != RND_EDGE_BY_MIN_ADJ)) &&
				(countE != RND_EDGE_BY_MARKED) && (countE != RND_EDGE_BY_MIN_ADJ_MARKED))
			throw new IllegalArgumentException();
		
		Set<Edge> adjE = this.getAdjEdges(v);
		if (adjE == null) return null;
		if (adjE.size() == 0) return null;
		
		List<Edge> founds = new ArrayList<Edge>();
		
		for (Edge iE: adjE)
		{
			if (debug)
				System.out.println("AdEdge: " + iE);
			
			if (countE == RND_EDGE_BY_MARKED)
			{
				if ((iE.isMarked() == markedE) && (iE.getDestVertex(v).isMarked() == markedV))
					founds.add(iE);
			}
			else
			if (countE == RND_EDGE_BY_MIN_ADJ)
			{
				int cntEdges = getCountEdges(iE.getDestVertex(v), !markedE);
				int cntMinV = this.getCountMinV(v, !markedE); 
				if ((iE.isMarked() == markedE) && (cntEdges == cntMinV))
				{
					founds.add(iE);
				}
			}
			else
			if (countE == RND_EDGE_BY_MIN_ADJ_MARKED)
			{
				int cntEdges = getCountEdges(iE.getDestVertex(v), !markedE);
				if (debug) System.out.println("cntEdges:" + cntEdges);
				int cntMinV = this.getCountMinMarkedV(v, markedV, !markedE);
				if (debug) System.out.println("cntMinV:" + cntMinV);
				if ((iE.isMarked() == markedE) && 
					(iE.getDestVertex(v).isMarked() == markedV) &&
					(cntEdges == cntMinV))
				{
					founds.add(iE);
					if (debug) System.out.println("hinzugefügt");
				}
			}
			else
				if (countE >= 0)
				{
					// Kante markiert, benachbarter Knoten markiert, benachbarter Knoten hat
					// nur countE nicht markierte Nachbarn
					if ((iE.isMarked() == markedE) && 
							(iE.getDestVertex(v).isMarked() == markedV) &&
							(getCountEdges(iE.getDestVertex(v), !markedE) == countE))
					{
						if (debug)
						{
							System.out.println("iE.isMarked()" + iE.isMarked());
							System.out.println("iE.getDestVertex(v).isMarked()" + iE.getDestVertex(v).isMarked());
							System.out.println("getCountEdges(iE.getDestVertex(v), markedE)" + getCountEdges(iE.getDestVertex(v), markedE));
						}
						founds.add(iE);
					}
				}
		}
		
		return Util.getRandomElem(founds, rnd);
	}
	
	public boolean debug = false;
	
	/**
	 * Randomized depth-first walk from start that leaves lsg as a simple path to ziel. At a dead
	 * end it steps back and drops the last path edge, but leaves that edge and its vertex marked
	 * so they are never retried. Returns false when the walk is back at start with every vertex
	 * marked, meaning ziel is unreachable.
	 */
	private boolean initLsg()
	{
		if ((start == null) || (ziel == null))
			throw new NullPointerException();
		
		if ((!contains(start) || (!contains(ziel))))
			throw new IllegalArgumentException("Start oder Ziel nicht enthalten.");
			
		lsg = new ArrayList<Edge>();
		
		Vertex aktV = null;
		Edge aktE = null, e = null;
		boolean done = false;
		// i indexes the last entry of lsg; -1 means the path is empty.
		int i = -1;
		
		aktV = start;
		// Marks from earlier attempts would block the walk.
		unmarkAll();
		
		if (debug)	
			System.out.println("Start bei: " + aktV);
		aktV.setMarked(true);
		
		do
		{
			e = getRandomAdjEdge(aktV, false, false,  LabyGraph.RND_EDGE_BY_MARKED);
			if (debug)	
				System.out.println("Versuche Kante: " + e);
			if (e != null)
			{
				e.setMarked(true);
				lsg.add(e);
				i++;
				
				aktV = e.getDestVertex(aktV);
				aktV.setMarked(true);
				aktE = e;
				
				done = aktV.equals(ziel);	
			}
			else
			{
				done = 	(aktV.equals(start)) &&
						(this.getCountVertex() == this.getCountVertex(true));
								
				if (!done)
				{
					
					// Example: on path start-a-b with b a dead end, edge a-b is removed, i drops
					// from 1 to 0, aktV becomes a and aktE becomes start-a.
					aktV = aktE.getSrcVertex(aktV);
					aktV.setMarked(true);
					
					if (debug)	
					{
						System.out.println("Noch nicht wieder am Start. " +
							"Zurück über " + aktE + " nach " + aktV);
						System.out.println("aktueller lsg-Weg:");
					}
					if (debug)
						for (int j = 0; j < lsg.size(); j++)
							System.out.println(j + ":" + lsg.get(j));
					if (debug)	
						System.out.println("removed: " + i + " " + lsg.get(i));
					lsg.remove(i);
					i--;
					if (lsg.size() != 0)
						aktE = lsg.get(i);
					else
						aktE = null;
					if (debug)	
						System.out.println("aktE = " + aktE);
				}
				else
					lsg = null;
			}
		}
		while (!done);
			
		if (lsg == null)
			return false;
		else
			if (lsg.size() == 0)
			{
				lsg = null;
				return false;
			}
			else
				return true;
	}

	/**
	 * Runs after markLsgWegElems, so the solution edges at start and ziel are already marked here.
	 */
	private void delAdjStartZiel()
	{
		deleteAdjEdges(start, false);
		deleteAdjEdges(ziel, false);
	}
	
	private void markLsgWegElems()
	{
		if (lsg == null) return;
		if (lsg.size() == 0) return;
		for (Edge e : lsg)
		{
			e.setMarked(true);
			e.getV1().setMarked(true);
			e.getV2().setMarked(true);
		}
	}
	
	/**
	 * At each vertex between two path edges of different slope, a coin flip may make it a branch
	 * root; ziel is never one. From each root a branch grows with mode 0 until no edge qualifies.
	 * Example: a three-edge path offers two inner vertices.
	 */
	private void initLsgSackgassen()
	{
		if ((lsg == null) || (start == null) || (ziel == null))
			throw new NullPointerException();
		if (lsg.size() == 0)
			throw new IllegalStateException("Lsg.-weg ist leer.");
		if (lsg.size() == 1)
			return;

		List<Vertex> rwV = new ArrayList<Vertex>();
		
		int i = 0;
		Vertex aktV = start, nextV = null;
		Edge aktE = lsg.get(i), nextE = null;
		boolean done = false;
		
		do
		{
			nextV = aktE.getDestVertex(aktV);
			if ((i + 1) < lsg.size())
			{
				nextE = lsg.get(i + 1);

				// check on not both slopes undefined
				if (!(Double.isNaN(aktE.getA()) && (Double.isNaN(nextE.getA()))))
					// check on slopes not equal
					if (!Util.isEqual(aktE.getA(), nextE.getA()))
						if (rnd.nextInt(2) == 1)
							rwV.add(nextV);
			
				aktE = nextE;
				aktV = nextV;
				i++;
			}
			else
				done = true;
		}
		while (!done);
		
		for (Vertex iV : rwV)
			iV.setColor(Color.RED);
		
		for (Vertex iV : rwV)
		{
			aktV = iV;
			// Mode 0 accepts only an unmarked edge to an unmarked vertex whose getCountEdges with
			// true is zero.
			aktE = getRandomAdjEdge(aktV, false, false, 0);
			
			done = (aktE == null);
			while (!done)
			{
				aktE.setMarked(true);
				aktE.setColor(Color.BLACK);
				aktV = aktE.getDestVertex(aktV);
				aktV.setMarked(true);
				aktV.setColor(Color.BLACK);
				aktE = getRandomAdjEdge(aktV, false, false, 0);
				done = (aktE == null);
			}
		}
	}
	
	/**
	 * Attaches one still-unmarked vertex per pass, chosen at random among those where
	 * getCountVertex with true is positive, via an edge from RND_EDGE_BY_MIN_ADJ_MARKED; ends when
	 * getVertex(false) returns null.
	 */
	private void initUnverbVertex()
	{
		List<Vertex> uV = null, bV = null;

		uV = getVertex(false);
				
		while (uV != null)
		{
			bV = new ArrayList<Vertex>();
			for (Vertex iV : uV)
				if (this.getCountVertex(iV,  true) > 0)
					bV.add(iV);

			if (bV.size() == 0)
				throw new IllegalStateException("Kein unbesuchter Knoten, der nicht benachbart wäre.");

			Vertex s = Util.getRandomElem(bV, rnd);
			if (debug)	
				System.out.println("Startknoten: " + s);
			Edge verbE = this.getRandomAdjEdge(s, false, true, LabyGraph.RND_EDGE_BY_MIN_ADJ_MARKED);
			if (debug)	
				System.out.println("VerbE: " + verbE);

			verbE.setMarked(true);
			verbE.setColor(Color.BLUE);

			s.setMarked(true);
			s.setColor(Color.BLUE);
			
			uV = getVertex(false);
		}
	}
	
	/**
	 * A missing path counts as bad, which lets createLaby enter its loop. Example: 100 vertices
	 * and 25 edges give 0.25 and pass; 15 edges fail.
	 */
	public boolean isBadLsg()
	{
		if (lsg == null) return true;
		// 20% <= lsg.size() / Knotenanzahl <= 30%
		double markedRatio = (double) lsg.size() / this.getCountVertex();
		if ((markedRatio < 0.2) ||
		    (markedRatio > 0.3))
				return true;
		else
			return false;
	}
	
	/**
	 * FREI offers every vertex pair as a candidate edge, KARIERT only cartesian pairs; start comes
	 * from the smallest-x column, ziel from the largest.
	 */
	private void createRohGraph()
	{
		if (params == null) throw new IllegalStateException();
		
		if (params.getArt() == LabyParam.Art.FREI)
		{
			this.setVertexRandom(rnd, 1,  1, params.getX(), 
					params.getY(), params.getAnzV());
			this.setEdgesAll(false);			
		}
		else
		{
			this.setVertexChecked(params.getX(), params.getY());
			this.setEdgesAll(true);
		}
		
		SortedSet<Vertex> startSpalte = getVertexByColumn(getMinX());
		SortedSet<Vertex> zielSpalte = getVertexByColumn(getMaxX());
		
		this.setStart(getElem(startSpalte, params.getOrtStart()));
		this.setZiel(getElem(zielSpalte, params.getOrtZiel()));

	}
	
	/**
	 * Candidate edges are kept in TreeSet order, which for undirected edges follows weight. An
	 * edge is accepted greedily only if it crosses no edge accepted earlier, so the graph stays
	 * planar.
	 */
	@Override
	public void setEdgesAll(boolean cartesianOnly)
	{
		TreeSet<Edge> eAll = new TreeSet<Edge>();
		TreeSet<Edge> eFound = new TreeSet<Edge>();
		
		TreeSet<Vertex> vS = getVS();
				
		for (Vertex v1: vS)
			for (Vertex v2: vS.tailSet(v1, false))
			{
				Edge e = new Edge(v1, v2);
				if (!cartesianOnly)
					eAll.add(e);
				else
					if (e.isCartesian()) eAll.add(e);
			}
		// aktE and nextE are a window over consecutive candidates; equal weights are swapped on a
		// coin flip, so equal-weight neighbours can be tried in either order.
		Edge aktE = null, nextE = null;
		for (Edge e1: eAll)
		{
			if (aktE == null)
				aktE = e1;
			else
			    if (nextE == null)
			    	nextE = e1;
			    else
			    {
			    	aktE = nextE;
			    	nextE = e1;
			    }
			if (nextE != null)
				if (Util.isEqual(aktE.getWeight(), nextE.getWeight()))
					if (rnd.nextInt(2) == 1)
					{
						Edge swap = aktE;
						aktE = nextE;
						nextE = swap;						
					}

			boolean cuts = false;
			for (Edge e2: eFound)
				if (aktE.cuts(e2))
				{
					cuts = true;
					break;
				}
			if (!cuts)
				eFound.add(aktE);
		}
		// The last candidate is only ever held as nextE, so it is tested here.
		boolean nextCuts = (nextE == null);
		// nextCuts starts true for a null nextE, that is with fewer than two candidates, which
		// keeps null out of eFound.
		for (Edge e2: eFound)
			nextCuts = nextCuts || nextE.cuts(e2);
		if (!nextCuts)
			eFound.add(nextE);
		
		for (Edge e: eFound)
			addEdge(e);
	}
	
	/**
	 * MITTE takes index size/2, e.g. index 2 for both 4 and 5 vertices; a null set throws.
	 */
	private Vertex getElem(SortedSet<Vertex> s, LabyParam.Ort o)
	{
		if (s == null) throw new NullPointerException();
		if (o == LabyParam.Ort.OBEN)
			return s.last();
		if (o == LabyParam.Ort.UNTEN)
			return s.first();
		else
		{
			int mitte = s.size() / 2;
			int i = 0;
			for (Vertex iV: s)
			{
				if (i++ == mitte) return iV;
			}
			return null;
		}

	}
	
	/**
	 * Returns null rather than an empty set when no vertex matches.
	 */
	private SortedSet<Vertex> getVertexByColumn(double x)
	{
		SortedSet<Vertex> found = new TreeSet<Vertex>();
		
		for (Vertex iV: getVS())
			if (Util.isEqual(iV.getX(), x))
				found.add(iV);
		
		if (found.size() == 0)
			found = null;	
		
		return found;
	}
	
	/**
	 * Retries until isBadLsg accepts the path or the time budget ends, keeping the last path on
	 * timeout. The later steps build on earlier marks, and deleteUnmarkedEdges removes everything
	 * they did not select.
	 */
	private void createLaby()
	{
		boolean hasLsg = false;

		long lsgVersuchStart = System.currentTimeMillis();
		int lsgVersuche = 0;
		while (	((System.currentTimeMillis() - lsgVersuchStart) < LSG_VERSUCH_ZEIT_MS) &&
				(isBadLsg()))
		{
			hasLsg = initLsg();
			if (!hasLsg)
				throw new IllegalStateException("Start und Zielknoten nicht miteinander verbindbar");
			// Clears the walk marks so later steps start clean.
			unmarkAll();

			lsgVersuche++;
		}

		markLsgWegElems();
		delAdjStartZiel();

		initLsgSackgassen();
		initUnverbVertex();

		deleteUnmarkedEdges();
	}

	public LabyParam.Art getArt() {
		return this.getParams().getArt();
	}

	public List<Edge> getLsg() {
		return lsg;
	}
	
}
