/*
 * Swing panel that draws one Graph, scaled into its area, and prints it on a single page. setGraph
 * stores the graph and widens the panel's bounds, and scX and scY use those bounds to map graph
 * coordinates to pixels inside a RAND-pixel margin. paint draws vertices and then edges when
 * doPainting is set. print scales the page to the panel and sets isPrinting around the repaint, so
 * paint also calls paintForPrint.
 */
package com.syritro.ui;

import com.syritro.util.Edge;
import com.syritro.util.Graph;
import com.syritro.util.Vertex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class GraphPanel extends JPanel implements Printable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Rebuilt by each setGraph call, so paint only sees the most recently set graph.
	 */
	private List<Graph> gS = new ArrayList<Graph>();
	/**
	 * Bounds in graph coordinates; they start at 0, only widen in setGraph, and the setters can
	 * overwrite them.
	 */
	private double maxX;

	private double maxY;

	private double minX;

	private double minY;

	public final static int RAND = 30;

	private boolean isPrinting = false;

	private boolean doPainting = true;

	@SuppressWarnings("unused")
	private GraphPanel()
	// Konstruktoren
	{
	}
	public GraphPanel(Graph graph)
	{
		setOpaque(true);
		setBackground(Color.WHITE);

		setGraph(graph);
	}
	public void setGraph(Graph graph)
	{
		if (graph == null) throw new NullPointerException();
		gS = new ArrayList<Graph>();
        gS.add(graph);

		// Merges with the previous values: a graph spanning x 2..8 on a fresh panel yields minX 0
		// and maxX 8.
		minX = Math.min(minX, graph.getMinX());
		minY = Math.min(minY, graph.getMinY());
		maxX = Math.max(maxX, graph.getMaxX());
		maxY = Math.max(maxY, graph.getMaxY());
	}
	/**
	 * @return the maxX
	 */
	public double getMaxX()
	{
		return maxX;
	}
	/**
	 * @param maxX the maxX to set
	 */
	public void setMaxX(double maxX)
	{
		this.maxX = maxX;
	}
	/**
	 * @return the maxY
	 */
	public double getMaxY()
	{
		return maxY;
	}
	/**
	 * @param maxY the maxY to set
	 */
	public void setMaxY(double maxY)
	{
		this.maxY = maxY;
	}
	/**
	 * @return the minX
	 */
	public double getMinX()
	{
		return minX;
	}
	/**
	 * @param minX the minX to set
	 */
	public void setMinX(double minX)
	{
		this.minX = minX;
	}
	/**
	 * @return the minY
	 */
	public double getMinY()
	{
		return minY;
	}


	/**
	 * @param minY the minY to set
	 */
	public void setMinY(double minY)
	{
		this.minY = minY;
	}

	/**
	 * @return the isPrinting
	 */
	public boolean isPrinting()
	{
		return isPrinting;
	}

	/**
	 * @param isPrinting
	 *            the isPrinting to set
	 */
	public void setPrinting(boolean isPrinting)
	{
		this.isPrinting = isPrinting;
	}

	/**
	 * @return the doPainting
	 */
	public boolean doPainting()
	{
		return doPainting;
	}

	/**
	 * @param doPainting
	 *            the doPainting to set
	 */
	public void setDoPainting(boolean doPainting)
	{
		this.doPainting = doPainting;
	}

	public int scX(double x)
	// skalliere x-Koord. Kontrollfenster ->
	// Koordinatensystem
	{
		// The margin is removed on both sides; a 460-pixel panel with bounds 0..10 maps x 5 to
		// 400/10*5 + 30 = 230.
		double width = getSize().width - 2.0 * RAND;
		return ((int) (width / (getMaxX() - getMinX()) * (x - getMinX())))
				+ RAND;
	} // scX

	public int scY(double y)
	// skalliere y-Koord. Kontrollfenster ->
	// Koordinatensystem
	{
		double height = getSize().height - 2.0 * RAND;
		double newY = height / (getMaxY() - getMinY()) * (y - getMinY());
		// Flipped because screen y grows downward: with height 400 and bounds 0..10, y 10 becomes
		// 0 + 30, the top margin.
		newY = height - newY;
		return ((int) newY) + RAND;
	} // scY


	public void dL(Graphics2D g, double x, double y, double x1, double y1)
    {
        g.drawLine(scX(x), scY(y), scX(x1), scY(y1));
    }

	private void paintGraph(Graph graph, Graphics2D g)
	{
		for (Vertex v : graph.getVS())
		{
			g.setColor(v.getColor());
			// The oval, 2*thick wide, is centred on the scaled point, and its label starts at the
			// oval's top-left corner.
			int vx = scX(v.getX()) - v.getThick();
			int vy = scY(v.getY()) - v.getThick();
			g.fillOval(vx, vy, 2 * v.getThick(), 2 * v.getThick());
			g.drawString(v.toString(),vx,vy);
		}
		for (Edge e : graph.getES())
		{
			// Reference test: edges whose colour is the Color.GREEN object are not drawn.
			if (e.getColor() != Color.GREEN)
			{
				g.setColor(e.getColor());
				dL(g, e.getV1().getX(), e.getV1().getY(), e.getV2().getX(), e
						.getV2().getY());
			}
		}
	}



	@Override
	public void paint(Graphics g)
	{
		// Fills the white background; when doPainting is false nothing more is drawn.
		super.paint(g);
		Graphics2D g2d = (Graphics2D) g;
		if (doPainting())
		{
			for (Graph graph : gS)
			{
				paintGraph(graph, g2d);
				if (isPrinting())
				{
				    paintForPrint(g2d);
				}
			}
		}
		else
		{
			return;
		}
	}

	public void paintForPrint(Graphics2D g2d)
	{
	    return;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int page) throws PrinterException
	{
		if (page > 0)
		{ /* We have only one page, and 'page' is zero-based */
			return NO_SUCH_PAGE;
		}
		Graphics2D g2d = (Graphics2D) g;
		// Maps the panel's pixel size onto the printable area, less 1/36 unit so the far edges
		// stay inside.
		g2d.translate(pf.getImageableX(), pf.getImageableY());

		double px = 1.0 / 36.0;
		g2d.scale((pf.getImageableWidth() - px) / getWidth(), (pf
				.getImageableHeight() - px)
				/ getHeight());
		// print(g) repaints through paint, which reads this flag.
		isPrinting = true;
		print(g);
		isPrinting = false;

		return PAGE_EXISTS;
	}

}
