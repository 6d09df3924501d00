/*
 * Draws a labyrinth graph and lets the user move a hare image through it with the arrow keys,
 * playing one clip on a blocked move and another on reaching the goal vertex. The constructor
 * stores the graph, widens the drawing bounds by half a cell, puts the hare on the start vertex,
 * loads images and clips, and binds the keys. Each key action goes through haseHuepf, which
 * updates the shared hare position hX/hY and asks for a partial or full repaint. paint then draws
 * the maze, the optional solution, the goal and the hare.
 */
package com.syritro.labyrinth.ui;

import com.syritro.labyrinth.LabyGraph;
import com.syritro.labyrinth.LabyParam;
import com.syritro.ui.GraphPanel;
import com.syritro.util.Edge;
import com.syritro.util.Util;
import com.syritro.util.Vertex;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.sound.sampled.Clip;
import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class LabyGraphPanel extends GraphPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Grid spacing in graph units. Moves, wall drawing and repaint areas all assume that
	 * neighbouring grid vertices are one unit apart.
	 */
	private static final double STEP = 1.0;

	/**
	 * When true, paint also draws the graph's solution edges, each in its own colour.
	 */
	private boolean showLsg = false;
	private BufferedImage startImg = null;
	private BufferedImage zielImg = null;

	/**
	 * Hare position in graph coordinates. It starts at the start vertex and changes only by one
	 * STEP along an existing edge, or by a reset.
	 */
	private double hX;
	private double hY;

	private LabyGraph lGraph = null;

	private Clip boing = null;
	private Clip jubel = null;

	/**
	 * ANFANG is not a move; it resets the hare to the start vertex.
	 */
	private enum Richtung {
		RAUF, LINKS, RUNTER, RECHTS, ANFANG
	};

	public LabyGraphPanel(LabyGraph graph) {
		super(graph);
		setGraph(graph);
		loadRessources();
		keyBind();
	}

	/**
	 * WHEN_IN_FOCUSED_WINDOW makes the arrows and Escape work whenever the window has focus, even
	 * when another child component holds the keyboard focus.
	 */
	private void keyBind() {
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("RIGHT"), "rechts");
		getActionMap().put("rechts", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				haseHuepf(Richtung.RECHTS);
			}
		});

		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("LEFT"), "links");
		getActionMap().put("links", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				haseHuepf(Richtung.LINKS);
			}
		});

		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("UP"), "rauf");
		getActionMap().put("rauf", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				haseHuepf(Richtung.RAUF);
			}
		});

		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("DOWN"), "runter");
		getActionMap().put("runter", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				haseHuepf(Richtung.RUNTER);
			}
		});

		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "esc");
		getActionMap().put("esc", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				haseHuepf(Richtung.ANFANG);
			}
		});
	}

	/**
	 * A move succeeds only on a grid labyrinth and only if an edge joins the current and target
	 * vertices. The bound checks also refuse steps past the drawing area. For example, from (2,3)
	 * RECHTS targets (3,3) and moves only if existsEdge(2,3,3,3) holds. A refused move plays the
	 * boing clip instead.
	 */
	private void haseHuepf(Richtung r) {
		double nX = hX;
		double nY = hY;
		boolean canMove = true;

		// Non-grid labyrinths ignore every key, Escape included.
		if (lGraph.getArt() != LabyParam.Art.KARIERT) {
			return;
		}
		switch (r) {
		case RAUF:
			nX = hX;
			nY = hY + STEP;
			if (!lGraph.existsEdge(hX, hY, nX, nY) || Util.isLesser(getMaxY(), hY)) {
				canMove = false;
			}
			break;
		case LINKS:
			nX = hX - STEP;
			nY = hY;
			if (!lGraph.existsEdge(hX, hY, nX, nY) || Util.isLesser(nX, getMinX())) {
				canMove = false;
			}
			break;
		case RUNTER:
			nX = hX;
			nY = hY - STEP;
			if (!lGraph.existsEdge(hX, hY, nX, nY) || Util.isLesser(hY, getMinY())) {
				canMove = false;
			}
			break;
		case RECHTS:
			nX = hX + STEP;
			nY = hY;
			if (!lGraph.existsEdge(hX, hY, nX, nY) || Util.isLesser(getMaxX(), nX)) {
				canMove = false;
			}
			break;
		// initHase has already reset hX/hY, so the target equals the start and canMove stays true.
		case ANFANG:
			initHase();
			nX = hX;
			nY = hY;
			break;
		}
		if (canMove) {
			hX = nX;
			hY = nY;
			Vertex zielV = lGraph.getZiel();
			double ziX = zielV.getX();
			double ziY = zielV.getY();
			if (Util.isEqual(hX, ziX) && Util.isEqual(hY, ziY)) {
				// Rewinding to frame 0 lets the clip play from the beginning each time. A clip
				// that has played to its end would otherwise have nothing left to play.
				jubel.setFramePosition(0);
				jubel.start();
			}
			// only the cells around the hare need repainting after a single step
			if (!(r == Richtung.ANFANG)) {
				// The region runs from one and a half cells left of and above the hare's centre
				// and spans three cells each way. This covers the new cell and every neighbour the
				// hare could have come from.
				repaint(scX(hX - 0.5 - STEP) + 2, scY(hY + 0.5 + STEP) + 2, 3 * scWX(STEP), 3 * scWY(STEP));
			} else {
				repaint();
			}
		} else {
			boing.setFramePosition(0);
			boing.start();
		}

	}

	private void loadRessources() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		startImg = com.syritro.ui.Util
				.toBufferedImage(toolkit.getImage(getClass().getResource("/com/syritro/labyrinth/ui/Hase.gif")));
		zielImg = com.syritro.ui.Util.toBufferedImage(
				toolkit.getImage(getClass().getResource("/com/syritro/labyrinth/ui/Moehre.gif")));

		boing = com.syritro.ui.Util.loadClip(getClass().getResource("/com/syritro/labyrinth/ui/boing.wav"));
		jubel = com.syritro.ui.Util.loadClip(getClass().getResource("/com/syritro/labyrinth/ui/jubel.wav"));

	}

	/**
	 * The bounds are the graph's extremes widened by half a cell on every side, because cells are
	 * drawn centred on their vertex. For example, vertices from 1 to 10 give a range of 0.5 to
	 * 10.5.
	 */
	public void setGraph(LabyGraph graph) {
		lGraph = graph;
		setMinX(graph.getMinX() - 0.5);
		setMinY(graph.getMinY() - 0.5);
		setMaxX(graph.getMaxX() + 0.5);
		setMaxY(graph.getMaxY() + 0.5);
		initHase();
	}

	private void initHase() {
		Vertex startV = lGraph.getStart();
		hX = startV.getX();
		hY = startV.getY();
	}

	/**
	 * Screen height of one graph unit, taken as the distance between the screen positions of 0.5
	 * and 1.5.
	 */
	private int scWY(double y) {
		return Math.abs(scY(1.5) - scY(0.5));
	}

	private int scWX(double x) {
		return Math.abs(scX(1.5) - scX(0.5));
	}

	/**
	 * Free layout: each vertex becomes a filled circle whose radius is its thickness, and each
	 * edge becomes a line between its ends.
	 */
	private void paintFrei(Graphics2D g) {
		g.setColor(Color.BLACK);
		for (Vertex v : lGraph.getVS()) {
			int vx = scX(v.getX()) - v.getThick();
			int vy = scY(v.getY()) - v.getThick();
			g.fillOval(vx, vy, 2 * v.getThick(), 2 * v.getThick());
		}
		for (Edge e : lGraph.getES()) {
			dL(g, e.getV1().getX(), e.getV1().getY(), e.getV2().getX(), e.getV2().getY());
		}
	}

	private void paintLsg(Graphics2D g) {
		if (!showLsg) {
			return;
		}
		for (Edge e : lGraph.getLsg()) {
			g.setColor(e.getColor());
			dL(g, e.getV1().getX(), e.getV1().getY(), e.getV2().getX(), e.getV2().getY());
		}
	}

	private void paintHase(Graphics2D g) {
		// The 2-pixel inset on each side keeps the image off the walls drawn on the cell border.
		g.drawImage(startImg, scX(hX - 0.5) + 2, scY(hY + 0.5) + 2, scWX(1.0) - 4, scWY(1.0) - 4, null);

	}

	private void paintZiel(Graphics2D g) {
		Vertex zielV = lGraph.getZiel();
		double ziX = zielV.getX();
		double ziY = zielV.getY();
		g.drawImage(zielImg, scX(ziX - 0.5) + 2, scY(ziY + 0.5) + 2, scWX(1.0) - 4, scWY(1.0) - 4, null);
	}

	/**
	 * Grid layout: walls are drawn where edges are missing. For each vertex, every neighbour
	 * without an edge gets a one-cell wall on the half-cell border facing it. Inner walls are
	 * therefore drawn from both sides, and outer walls appear because border vertices have no edge
	 * leading outward.
	 */
	private void paintKariert(Graphics2D g) {
		double minX = lGraph.getMinX();
		double maxX = lGraph.getMaxX();
		double minY = lGraph.getMinY();
		double maxY = lGraph.getMaxY();
		double stepH = STEP / 2.0;
		g.setColor(Color.BLACK);
		for (double x = minX; x <= maxX; x += STEP) {
			for (double y = minY; y <= maxY; y += STEP) {
				if (!lGraph.existsEdge(x, y, x, y + STEP)) {
					dL(g, x - stepH, y + stepH, x + stepH, y + stepH);
				}
				if (!lGraph.existsEdge(x, y, x + STEP, y)) {
					dL(g, x + stepH, y + stepH, x + stepH, y - stepH);
				}
				if (!lGraph.existsEdge(x, y, x, y - STEP)) {
					dL(g, x - stepH, y - stepH, x + stepH, y - stepH);
				}
				if (!lGraph.existsEdge(x, y, x - STEP, y)) {
					dL(g, x - stepH, y - stepH, x - stepH, y + stepH);
				}
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		setDoPainting(false);
		super.paint(g);
		setDoPainting(true);

		Graphics2D g2d = (Graphics2D) g;

		// The later layers (solution, goal, hare) are drawn over the maze.
		if (lGraph.getArt() == LabyParam.Art.FREI) {
			paintFrei(g2d);
		} else {
			paintKariert(g2d);
		}
		paintLsg(g2d);
		paintZiel(g2d);
		paintHase(g2d);
		// The header line is added only to printed output.
		if (isPrinting()) {
			paintHeaderFooter(g2d);
		}
	}

	private void paintHeaderFooter(Graphics2D g2d) {
		FontMetrics fontMetrics = g2d.getFontMetrics();
		int fHeight = fontMetrics.getHeight();
		String s;
		int fWidth;

		s = "www.maze-author.example/labyrinth";
		fWidth = fontMetrics.stringWidth(s);
		g2d.drawString(s, scX(getMaxX()) - fWidth, scY(0.5) + fHeight);

		// The parameter text ends in "-" when the graph reports a bad solution and "+" otherwise.
		g2d.drawString(lGraph.getParams().toString() + (lGraph.isBadLsg() ? "-" : "+"), scX(0.5), scY(0.5) + fHeight);

	}

	/**
	 * Takes effect on the next repaint; the setter does not repaint by itself.
	 */
	public void setShowLsg(boolean showLsg) {
		this.showLsg = showLsg;
	}

}
