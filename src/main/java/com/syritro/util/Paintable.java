package com.syritro.util;

import java.awt.Color;

/**
 * Common base of Vertex and Edge: the colour they are drawn in, black by default.
 */
public abstract class Paintable
{
    /**
     * setColor stores whatever it is given, null included.
     */
    private Color color = Color.BLACK;

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        this.color = color;
    }
}
