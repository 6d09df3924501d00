package com.syritro.util;

/**
 * Point of a graph. Vertices are ordered by x, then by y, and are equal when both coordinates
 * are; it is drawn as a filled circle of radius getThick() pixels.
 */
public class Vertex extends Paintable implements Comparable<Vertex>
{
    private double x;

    private double y;

    /**
     * Radius in pixels. Nothing here sets it, so every vertex uses 3.
     */
    private int thick = 3;

    /**
     * The mark takes no part in compareTo, equals or hashCode, so marking a vertex never moves it
     * within a hash set.
     */
    private boolean marked = false;

    public Vertex(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public int getThick()
    {
        return thick;
    }

    public boolean isMarked()
    {
        return marked;
    }

    public void setMarked(boolean marked)
    {
        this.marked = marked;
    }

    /**
     * Euclidean distance. Example: (0,0) and (3,4) give 5.
     */
    public static double distance(Vertex v1, Vertex v2)
    {
        return Math.hypot(v2.getX() - v1.getX(), v2.getY() - v1.getY());
    }

    @Override
    public int compareTo(Vertex v)
    {
        // Double.compare orders -0.0 below 0.0 and treats NaN as equal to itself, which matches
        // Double.hashCode, so equal vertices always hash alike.
        if (Double.compare(x, v.getX()) != 0) return Double.compare(x, v.getX());
        return Double.compare(y, v.getY());
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Vertex)) return false;
        return compareTo((Vertex) o) == 0;
    }

    @Override
    public int hashCode()
    {
        // Example: (1,2) gives 31 * hash(1.0) + hash(2.0). Swapping x and y changes the result.
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString()
    {
        // Graph.print and the tests match this exact form, such as "(1.0,2.0)".
        return "(" + x + "," + y + ")";
    }
}
