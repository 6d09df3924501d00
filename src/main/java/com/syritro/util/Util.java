/*
 * Static helpers: picks a random element from a collection, and compares doubles with the fixed
 * tolerance FUZZY, which Edge uses.
 */
package com.syritro.util;

import java.util.Collection;
import java.util.Random;

public class Util
{
	private static final double FUZZY = 0.0000000001D;
	public static final<E> E getRandomElem(Collection<E> c, Random rnd)
	{
		if (c == null) return null;
		if (c.size() == 0) return null;
		E item = null;
		// Walks the iteration order up to the random index.
		int nr = rnd.nextInt(c.size());
		int i = 0;
		for (E iE : c)
		{
			if (i == nr)
			{
				item = iE;
				break;
			}
			i++;
		}
		return item;
	}
	public static final boolean isLesser(double a, double b)
	{
		if ((b-a)>FUZZY)
			return true;
		return false;
	}
	public static final boolean isEqual(double a, double b)
	{
		if (Math.abs(b-a)<FUZZY)
			return true;
		return false;
	}
}
