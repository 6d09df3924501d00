/*
 * Holds the settings for one maze, with range checks, and converts them to and from a 19-character
 * code. The code is K or F, x and y as three digits each, anzV as six, start and ziel place as O,
 * M or U, and a four-digit seed; toString writes it and parseParams reads it back, so the defaults
 * give K010010000100OU0000. Setters for x and y keep anzV between half of x*y and all of it, and
 * the predefined sizes map fixed x and y pairs to named layouts.
 */
package com.syritro.labyrinth;

import java.awt.Color;

public class LabyParam implements Cloneable
{
	public enum Art { KARIERT, FREI }
	public enum Ort { OBEN, MITTE, UNTEN }
	public enum Groesse { GROSS, KLEIN }
	public enum Ausrichtung { HOCH, QUER }
	public enum VordefGr { GROSS_HOCH, KLEIN_HOCH, GROSS_QUER, KLEIN_QUER }
	
	/**
	 * Colour LabyGraph gives the solution path edges.
	 */
	public static final Color LSG_COLOR = Color.GREEN;
	
	private int x = 10;
	public static final int MIN_X = 10;
	public static final int MAX_X = 90;
	
	private int y = 10;
	public static final int MIN_Y = 10;
	public static final int MAX_Y = 60;
	
	public static final int X_GROSS_HOCH = 20;
	public static final int X_KLEIN_HOCH = 10;
	public static final int X_GROSS_QUER = 28;
	public static final int X_KLEIN_QUER = 14;
	public static final int Y_GROSS_HOCH = 28;
	public static final int Y_KLEIN_HOCH = 14;
	public static final int Y_GROSS_QUER = 20;
	public static final int Y_KLEIN_QUER = 10;	
	
	/**
	 * LabyGraph seeds its Random with this value; it is kept within MIN_SEED to MAX_SEED so it
	 * fits the four code digits.
	 */
	private long seed = 0;
	public static final int MIN_SEED = 0;
	public static final int MAX_SEED = 9999;
	
	private Art art = Art.KARIERT;
	/**
	 * Default anzV equals x*y for the 10 by 10 grid, as KARIERT requires.
	 */
	private int anzV = 100;
	private Ort ortStart = Ort.OBEN;
	private Ort ortZiel = Ort.UNTEN;
	
	public int getAnzV() {
		return anzV;
	}
	public void setAnzV(int anzV) {
		this.anzV = anzV;
	}
	public Art getArt() {
		return art;
	}
	public void setArt(Art art) {
		this.art = art;
	}

	public long getSeed() {
		return seed;
	}
	/**
	 * Out-of-range values are ignored without error.
	 */
	public void setSeed(long s) {
		if ((s < MIN_SEED) || (s > MAX_SEED))
			return;
		seed = s;
	}

	public int getX() {
		return x;
	}
	
	/**
	 * Out-of-range x is ignored. Example: with x 20, y 10 and anzV 200, setX(10) lowers the
	 * maximum to 100 and clamps anzV to 100.
	 */
	public void setX(int x) {
		if ((x < MIN_X) || (x > MAX_X))
			return;
		this.x = x;
		
		if (getAnzV() > getMaxAnzV()) 
			setAnzV(getMaxAnzV());
		if (getAnzV() < getMinAnzV()) 
			setAnzV(getMinAnzV());
	}
	public int getY() {
		return y;
	}
	
	public void setY(int y) {
		if ((y < MIN_Y) || (y > MAX_Y))
			return;
		this.y = y;
		
		if (getAnzV() > getMaxAnzV()) 
			setAnzV(getMaxAnzV());
		if (getAnzV() < getMinAnzV()) 
			setAnzV(getMinAnzV());
	}
	
	/**
	 * Integer division rounds down, e.g. 11 by 11 gives 121 and a minimum of 60.
	 */
	public int getMinAnzV() {
		return getMaxAnzV() / 2;
	}
	
	public int getMaxAnzV() {
		return (x * y);
	}
	
	public Ort getOrtStart() {
		return ortStart;
	}
	public void setOrtStart(Ort start) {
		this.ortStart = start;
	}
	public Ort getOrtZiel() {
		return ortZiel;
	}
	public void setOrtZiel(Ort ziel) {
		this.ortZiel = ziel;
	}

	@Override
	public Object clone()
	{
		try
		{
			// no attributes of objects => shallow copy sufficient
			return super.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
			// Should never reach here
			cnse.printStackTrace(System.err);
			System.exit(1);
			return null;
		}
	}
	@Override
	public String toString()
	{
		return
			(art == Art.KARIERT ? "K" : "F") + 
			String.format("%03d%03d%06d", x, y, anzV) +
			(ortStart == Ort.OBEN ? "O" : (ortStart == Ort.MITTE ? "M" : "U")) +
			(ortZiel == Ort.OBEN ? "O" : (ortZiel == Ort.MITTE ? "M" : "U")) + 
			String.format("%04d", seed);
	}
	
	// durch Defaultwerte initialisiert
	public LabyParam()
	{
	}
	
	/**
	 * Builds from a parameter code. Any invalid code, also an empty or short one, throws
	 * NumberFormatException with a message.
	 */
	public LabyParam(String params) throws NumberFormatException
	{
		parseParams(params);
	}
	
	/**
	 * Checks the fields in code order and writes each one as it goes; x and y are stored before
	 * the anzV check because getMinAnzV and getMaxAnzV read them. FREI needs anzV between the
	 * minimum and maximum, KARIERT exactly x*y. Characters past the 19th are ignored.
	 */
	public void parseParams(String params) throws NumberFormatException
	{
		if ((params == null) || (params.length() < 19))
			throw new NumberFormatException("Code muß 19 Zeichen lang sein");
		
		// Snapshot of all fields, restored if any check or Integer.parseInt fails, so a rejected
		// code leaves the object unchanged.
		Art artS = this.art;
		int xS = this.x;
		int yS = this.y;
		int anzVS = this.anzV;
		Ort ortStartS = this.ortStart;
		Ort ortZielS = this.ortZiel;
		long seedS = this.seed;
			
		try
		{
			String kennung = params.substring(0, 1);
			
			if (kennung.equals("K"))
				art = Art.KARIERT;
			else
				if (kennung.equals("F"))
					art = Art.FREI;
				else
					throw new NumberFormatException("Art nur K oder F");
	
			// Integer.parseInt also accepts a sign, so a part such as -01 parses and is then
			// rejected by the range check.
			x = Integer.parseInt(params.substring(1, 4));
			if ((x < MIN_X) || (x > MAX_X))
				throw new NumberFormatException("X nur zwischen " + MIN_X + " und " + MAX_X);
				
			y = Integer.parseInt(params.substring(4, 7));
			if ((y < MIN_Y) || (y > MAX_Y))
				throw new NumberFormatException("Y nur zwischen " + MIN_Y + " und " + MAX_Y);
			
			anzV = Integer.parseInt(params.substring(7, 13));
			if (((art == Art.FREI) && (anzV < getMinAnzV())) || (anzV > getMaxAnzV()))
				throw new NumberFormatException(
					"Anzahl der Knoten nur zwischen " + getMinAnzV() + " und " + getMaxAnzV());
			if ((art == Art.KARIERT) && (anzV != (x * y)))
				throw new NumberFormatException("Anzahl der Knoten muß " + (x * y) + " sein");
	
			kennung = params.substring(13, 14);
			if (kennung.equals("O"))
				ortStart = Ort.OBEN;
			else
				if (kennung.equals("M"))
					ortStart = Ort.MITTE;
				else
					if (kennung.equals("U"))
						ortStart = Ort.UNTEN;
					else
						throw new NumberFormatException("Startort nur O, M oder U");
	
			kennung = params.substring(14, 15);
			if (kennung.equals("O"))
				ortZiel = Ort.OBEN;
			else
				if (kennung.equals("M"))
					ortZiel = Ort.MITTE;
				else
					if (kennung.equals("U"))
						ortZiel = Ort.UNTEN;
					else
						throw new NumberFormatException("Zielort nur O, M oder U");
			
			seed = Integer.parseInt(params.substring(15, 19));
			if ((seed < MIN_SEED) || (seed > MAX_SEED))
				throw new NumberFormatException("Nummer nur zwischen " +
					MIN_SEED + " und " + MAX_SEED);
		}
		catch (NumberFormatException nfe)
		{
			this.art = artS;
			this.x = xS;
			this.y = yS;
			this.anzV = anzVS;
			this.ortStart = ortStartS;
			this.ortZiel = ortZielS;
			this.seed = seedS;
			// Rethrown with the same message, which isValidParamString passes on.
			throw new NumberFormatException(nfe.getMessage());
		}
	}
	
	/**
	 * Returns null for a valid code, otherwise the message of the rejecting check.
	 */
	public static String isValidParamString(String params)
	{
		String ret = null;
		try
		{
			new LabyParam(params);
		}
		catch (NumberFormatException nfe)
		{
			ret = nfe.getMessage();
		}
		return ret;
	}
	
	/**
	 * Matches x and y against the four predefined pairs; any other size gives null.
	 */
	public Groesse getGroesse()
	{
		Groesse ret = null;
		if (((this.x == X_GROSS_QUER) && (this.y == Y_GROSS_QUER)) ||
			((this.x == X_GROSS_HOCH) && (this.y == Y_GROSS_HOCH)))
			ret = Groesse.GROSS;
		if (((this.x == X_KLEIN_QUER) && (this.y == Y_KLEIN_QUER)) ||
			((this.x == X_KLEIN_HOCH) && (this.y == Y_KLEIN_HOCH)))
			ret = Groesse.KLEIN;
		return ret;
	}	

	public Ausrichtung getAusrichtung()
	{
		Ausrichtung ret = null;
		if (((this.x == X_GROSS_QUER) && (this.y == Y_GROSS_QUER)) ||
			((this.x == X_KLEIN_QUER) && (this.y == Y_KLEIN_QUER)))
			ret = Ausrichtung.QUER;
		if (((this.x == X_GROSS_HOCH) && (this.y == Y_GROSS_HOCH)) ||
			((this.x == X_KLEIN_HOCH) && (this.y == Y_KLEIN_HOCH)))
			ret = Ausrichtung.HOCH;
		return ret;
	}	
	
	/**
	 * Combines size and orientation, e.g. x 28 and y 20 give GROSS and QUER, hence GROSS_QUER;
	 * null for any non-predefined size.
	 */
	public VordefGr getVordefGr()
	{
		VordefGr ret = null;
		if ((getAusrichtung() == Ausrichtung.QUER) && (getGroesse() == Groesse.GROSS))
			ret = VordefGr.GROSS_QUER;
		if ((getAusrichtung() == Ausrichtung.HOCH) && (getGroesse() == Groesse.GROSS))
			ret = VordefGr.GROSS_HOCH;
		if ((getAusrichtung() == Ausrichtung.QUER) && (getGroesse() == Groesse.KLEIN))
			ret = VordefGr.KLEIN_QUER;
		if ((getAusrichtung() == Ausrichtung.HOCH) && (getGroesse() == Groesse.KLEIN))
			ret = VordefGr.KLEIN_HOCH;
		return ret;
	}	

	/**
	 * Wraps from MAX_SEED back to MIN_SEED, so 9999 becomes 0.
	 */
	public void nextSeed()
	{
		seed++;
		if (seed > MAX_SEED) seed = MIN_SEED;
	}

	/**
	 * Sets X before Y. The anzV clamping in setX therefore uses the old Y; a KARIERT grid then
	 * gets all x*y crossings, as its code demands.
	 */
	public void setVordefGr(VordefGr vordefGr) 
	{
		if (vordefGr == VordefGr.GROSS_HOCH)
		{
			setX(X_GROSS_HOCH);
			setY(Y_GROSS_HOCH);
		}
		else
			if (vordefGr == VordefGr.GROSS_QUER)
			{
				setX(X_GROSS_QUER);
				setY(Y_GROSS_QUER);
			}
		else
			if (vordefGr == VordefGr.KLEIN_HOCH)
			{
				setX(X_KLEIN_HOCH);
				setY(Y_KLEIN_HOCH);
			}
		else
			if (vordefGr == VordefGr.KLEIN_QUER)
			{
				setX(X_KLEIN_QUER);
				setY(Y_KLEIN_QUER);
			}
		// Also runs for null, leaving x and y as they were but resetting anzV on a KARIERT grid.
		if (art == Art.KARIERT)
			setAnzV(getMaxAnzV());
	}
}
