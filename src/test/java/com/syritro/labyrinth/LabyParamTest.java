/*
 * Checks the 19-character parameter code: parsing into fields and printing back, the message for
 * each refused code, wrap-around of the number, and how setX and setY keep height and crossings in
 * range.
 */
package com.syritro.labyrinth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LabyParamTest
{
	@Test
	public void codeRoundTrip()
	{
		// Read as: kind F, X 045, Y 033, crossings 001000, start M, goal U, number 0042.
		String code = "F045033001000MU0042";
		LabyParam p = new LabyParam(code);
		assertEquals(LabyParam.Art.FREI, p.getArt());
		assertEquals(45, p.getX());
		assertEquals(33, p.getY());
		assertEquals(1000, p.getAnzV());
		assertEquals(LabyParam.Ort.MITTE, p.getOrtStart());
		assertEquals(LabyParam.Ort.UNTEN, p.getOrtZiel());
		assertEquals(42, p.getSeed());
		assertEquals(code, p.toString());
		assertEquals("K010010000100OU0000", new LabyParam().toString());
		// null from isValidParamString means the code is accepted; otherwise it returns the
		// refusal text.
		assertNull(LabyParam.isValidParamString(code));
	}

	@Test
	public void refusedCodesGiveMessageAndLeaveObjectUnchanged()
	{
		String[][] faelle = {
			{ "X010010000100OU0000", "Art nur K oder F" },
			{ "K009010000100OU0000", "X nur zwischen 10 und 90" },
			{ "K010061000610OU0000", "Y nur zwischen 10 und 60" },
			{ "F010010000049OU0000", "Anzahl der Knoten nur zwischen 50 und 100" },
			{ "F010010000101OU0000", "Anzahl der Knoten nur zwischen 50 und 100" },
			{ "K010010000099OU0000", "Anzahl der Knoten mu\u00df 100 sein" },
			{ "K010010000100XU0000", "Startort nur O, M oder U" },
			{ "K010010000100OX0000", "Zielort nur O, M oder U" },
			{ "K010010000100OU-001", "Nummer nur zwischen 0 und 9999" },
			{ "K01a010000100OU0000", "For input string: \"01a\"" },
		};
		String vorher = "F020030000500MO0007";
		LabyParam p = new LabyParam(vorher);
		for (String[] fall : faelle)
		{
			// Passing the code as the assertion message names the failing case.
			assertEquals(fall[0], fall[1], LabyParam.isValidParamString(fall[0]));
			try
			{
				p.parseParams(fall[0]);
			}
			catch (NumberFormatException nfe)
			{
				assertEquals(fall[1], nfe.getMessage());
			}
			// Whether parseParams threw or not, the object must still print the earlier code, so a
			// refused code changes no field.
			assertEquals(vorher, p.toString());
		}
	}

	@Test
	public void nextSeedWrapsAround()
	{
		LabyParam p = new LabyParam("K010010000100OU9998");
		p.nextSeed();
		assertEquals(9999, p.getSeed());
		p.nextSeed();
		assertEquals(0, p.getSeed());
	}

	@Test
	public void sizeChangesClampCrossings()
	{
		LabyParam p = new LabyParam("F020020000400OU0000");
		// Traced: 400 crossings become 200 once X is 10, stay 200 when Y grows to 40, and become
		// 300 at 60 by 10.
		p.setX(10);
		assertEquals(200, p.getAnzV());
		p.setY(40);
		assertEquals(200, p.getAnzV());
		// With X at 10, a Y of 80 is held at 40.
		p.setY(80);
		assertEquals(40, p.getY());
		p.setY(10);
		p.setX(60);
		assertEquals(300, p.getAnzV());
	}
}
