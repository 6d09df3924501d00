/*
 * A directed or undirected edge between two distinct vertices. It is weighted by their distance
 * and keeps its line as y = a*x + b, with a NaN and b the x value when the edge is vertical.
 * equals counts an undirected edge as equal to its reverse, and hashCode sums the two ends to
 * match. compareTo puts directed edges before undirected ones, then orders by weight, then by
 * endpoints; Graph's TreeSets follow this order. cuts uses the line form with intervalsIntersect
 * and iInIntervals to decide whether two segments cross, and isCartesian flags axis-parallel
 * edges.
 */
package com.syritro.util;

public class Edge extends Paintable implements Comparable<Edge>
{
    private double weight = 0;
    private double a;

    private double b;

    private Vertex v1;

    private Vertex v2;

    private boolean directed = false;

    private boolean marked = false;

    public Edge(Vertex v1, Vertex v2, boolean directed)
    {
        if (v1 == null || v2 == null) throw new NullPointerException();
        if (v1.equals(v2)) throw new IllegalArgumentException(
                "Kante zwischen identischen Knoten");
        weight = Vertex.distance(v1, v2);
        this.v1 = v1;
        this.v2 = v2;
        this.directed = directed;
        // An exact zero x difference means a vertical line with no slope, so b keeps its x for
        // cuts. For a non-vertical edge, (0,1)-(2,5) gives a = 4/2 = 2 and b = 1 - 0*2 = 1.
        if (v2.getX() - v1.getX() == 0)
        {
            this.a = Double.NaN;
            this.b = v1.getX();
        }
        else
        {
            this.a = (v2.getY() - v1.getY()) / (v2.getX() - v1.getX());
            this.b = v1.getY() - v1.getX() * a;
        }
    }

    public Edge(Vertex v1, Vertex v2)
    {
        this(v1, v2, false);
    }

    @Override
    public int compareTo(Edge e)
    {
        // Equal edges must give 0 so that TreeSet treats them as duplicates; for undirected edges
        // this includes reversed ends.
        if (this.equals(e)) return 0;
        if (this.isDirected() != e.isDirected()) return this.isDirected() ? -1
                : 1;
        if (this.getWeight() != e.getWeight()) return this.getWeight() < e
                .getWeight() ? -1 : 1;
        if (this.isDirected())
        {
            if (!this.getV1().equals(e.getV1())) return this.getV1().compareTo(
                    e.getV1());
            return this.getV2().compareTo(e.getV2());
        }
        else
        {
            // Undirected edges are compared by their ordered ends, so (A,B) and (B,A) rank the
            // same against any third edge.
            Vertex vke = e.getLesserVertex();
            Vertex vge = e.getGreaterVertex();
            Vertex vkt = this.getLesserVertex();
            Vertex vgt = this.getGreaterVertex();
            if (!vkt.equals(vke))
                return vkt.compareTo(vke);
            return vgt.compareTo(vge);
        }
    }

    public Vertex getLesserVertex()
    {
        return v1.compareTo(v2) < 0 ? v1 : v2;
    }

    public Vertex getGreaterVertex()
    {
        return v1.compareTo(v2) > 0 ? v1 : v2;
    }

    public double getWeight()
    {
        return weight;
    }

    @Override
    public boolean equals(Object o)
    {
        // A null argument throws rather than returning false.
        if (o == null) throw new NullPointerException();
        if (!(o instanceof Edge)) return false;
        Edge e = (Edge) o;
        if (e.isDirected() != this.directed) return false;
        if (this.directed)
        {
            if (v1.equals(e.getV1()) && v2.equals(e.getV2())) return true;
        }
        else
        {
            if ((v1.equals(e.getV1()) && v2.equals(e.getV2()))
                    || (v1.equals(e.getV2()) && v2.equals(e.getV1()))) return true;
        }
        return false;
    }

    private String toShortString()
    {
        return v1.toString() + (directed ? "->" : "<->") + v2.toString();
    }

    private String toShortString(Vertex srcNode)
    {
        String ret = toShortString();
        // The Z marks the end opposite srcNode: it goes after the text when srcNode is v1 and
        // before it otherwise.
        if (v1.equals(srcNode))
        {
            ret = ret + "Z";
        }
        else
        {
            ret = "Z" + ret;
        }
        return ret;
    }

    private String toLongString(String shortS)
    {
        // Builds e.g. "(v1<->v2;2.24)", with the weight formatted to two decimals.
        return new StringBuilder("(").append(shortS).append(";").append(
                String.format("%.2f", weight)).append(")").toString();
    }

    @Override
    public String toString()
    {
        return toLongString(toShortString());
    }

    public String toString(Vertex v)
    {
        return toLongString(toShortString(v));
    }

    public boolean isDirected()
    {
        return directed;
    }

    @Override
    public int hashCode()
    {
        // An undirected edge equals its reverse, so both ends count alike.
        return v1.hashCode() + v2.hashCode();
    }

    public Vertex getV1()
    {
        return v1;
    }

    public Vertex getV2()
    {
        return v2;
    }

    public double getA()
    {
        return a;
    }

    public double getB()
    {
        return b;
    }

    public Vertex getDestVertex(Vertex srcVertex)
    {
        if (srcVertex == null) throw new NullPointerException();
        // A directed edge is only followed forward from v1, and asking from v2 throws; an
        // undirected edge answers from either end.
        if (v1.equals(srcVertex)) return v2;
        if (!directed && v2.equals(srcVertex)) return v1;
        throw new IllegalArgumentException(srcVertex.toString() + " nicht in "
                + toString());
    }

    public Vertex getSrcVertex(Vertex destVertex)
    {
        if (destVertex == null) throw new NullPointerException();
        if (v2.equals(destVertex)) return v1;
        if (!directed && v1.equals(destVertex)) return v2;
        throw new IllegalArgumentException(destVertex.toString() + " nicht in "
                + toString());
    }

    /**
     * Sorts each pair, then swaps so the interval with the smaller start comes first. They overlap
     * only if the second start lies more than FUZZY below the first end: [0,2] with [2,5] gives
     * false, [0,3] with [2,5] gives true.
     */
    public static boolean intervalsIntersect(double a, double b, double c,
            double d)
    {
        if (a > b)
        {
            double h = a;
            a = b;
            b = h;
        }
        if (c > d)
        {
            double h = c;
            c = d;
            d = h;
        }
        if (a > c)
        {
            double h = a;
            a = c;
            c = h;
            h = b;
            b = d;
            d = h;
        }
        return (Util.isLesser(c, b)); // touching ends do not count as overlap
    }

    public static boolean iInIntervals(double i1, double i1a, double i1b,
            double i2, double i2a, double i2b)
    {
        if (i1a > i1b)
        {
            double h = i1a;
            i1a = i1b;
            i1b = h;
        }
        if (i2a > i2b)
        {
            double h = i2a;
            i2a = i2b;
            i2b = h;
        }
        // Both values must lie strictly inside their ranges by more than FUZZY, so a point on a
        // segment end does not count.
        if (Util.isLesser(i1a, i1) && Util.isLesser(i1, i1b)
                && Util.isLesser(i2a, i2) && Util.isLesser(i2, i2b)) return true;
        return false;
    }

    public boolean cuts(Edge e)
    // checks if edge e cuts actual edge
    {
        if (e == null) throw new NullPointerException();
        // An identical edge counts as cutting.
        if (this.equals(e)) return true;
        double c = e.getA();
        double d = e.getB();
        double m = this.a;
        double f = this.b;
        double i1a;
        double i1b;
        double i2a;
        double i2b;
        double i1;
        double i2;
        // The slopes differ, so the lines meet at one point, and the code tests whether that point
        // lies strictly inside both segments. Two NaN slopes go to the parallel branch instead.
        if ((c != m) && !(Double.isNaN(c) && Double.isNaN(m)))
        {
            // e is vertical and this is horizontal, so they meet at x = e.b, y = this.b. This
            // edge's y must lie in e's y range, and e's x in this edge's x range.
            if (Double.isNaN(c) && (m == 0.0D))
            {
                i2 = e.getB();
                i1 = this.getB();
                i1a = e.getV1().getY();
                i1b = e.getV2().getY();
                i2a = this.v1.getX();
                i2b = this.v2.getX();
            }
            else if ((c == 0) && Double.isNaN(m))
            {
                i2 = this.getB();
                i1 = e.getB();
                i1a = this.v1.getY();
                i1b = this.v2.getY();
                i2a = e.getV1().getX();
                i2b = e.getV2().getX();
            }
            else if (Double.isNaN(c) && (m != 0))
            {
                // e is vertical and this edge is sloped: this line is evaluated at x = d to get
                // the crossing y.
                i2 = d;
                i1 = m * i2 + f;
                i1a = e.getV1().getY();
                i1b = e.getV2().getY();
                i2a = this.v1.getX();
                i2b = this.v2.getX();
            }
            else if (Double.isNaN(m) && (c != 0))
            {
                i2 = f;
                i1 = c * i2 + d;
                i1a = this.v1.getY();
                i1b = this.v2.getY();
                i2a = e.getV1().getX();
                i2b = e.getV2().getX();
            }
            else
            {
                // Solves m*x + f = c*x + d for x, so both ranges are x ranges. For this
                // (0,0)-(2,2) and e (0,2)-(2,0), x = 2/2 = 1, inside both, so true. Edges that
                // share only an end give x at a range limit, so false.
                i2 = (d - f) / (m - c);
                i1 = i2;
                i1a = this.v1.getX();
                i1b = this.v2.getX();
                i2a = e.getV1().getX();
                i2b = e.getV2().getX();
            }
            return (iInIntervals(i1, i1a, i1b, i2, i2a, i2b));
        }
        else
        {
            // Parallel lines with different intercepts never meet. On the same line, the segments
            // cut when their y ranges (vertical lines) or x ranges overlap.
            if (d != f) return false;
            if (Double.isNaN(m))
            {
                i1a = this.v1.getY();
                i1b = this.v2.getY();
                i2a = e.getV1().getY();
                i2b = e.getV2().getY();
            }
            else
            {
                i1a = this.v1.getX();
                i1b = this.v2.getX();
                i2a = e.getV1().getX();
                i2b = e.getV2().getX();
            }
            return intervalsIntersect(i1a, i1b, i2a, i2b);
        }
    }

    public boolean isCartesian()
    {
        // Axis-parallel means a vertical edge (NaN slope) or a slope within FUZZY of 0.
        if (!Double.isNaN(a) && !Util.isEqual(a, 0)) return false;
        return true;
    }

    public boolean isMarked()
    {
        return this.marked;
    }

    public void setMarked(boolean marked)
    {
        this.marked = marked;
    }
}
