/*
 * Opens the main frame for the default labyrinth and drives it like a user. Buttons are found by
 * component name and clicked on the event thread, keys go through the panel's input and action
 * maps, and private fields are read by reflection. After a click that rebuilds the labyrinth,
 * tests poll with warte until cmdGenRnd is enabled or the status shows the expected code. onEdt,
 * find, named, feld and codeEingeben are shared with LabyParamDlgTest.
 */
package com.syritro.labyrinth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syritro.labyrinth.LabyGraph;
import com.syritro.labyrinth.LabyParam;
import com.syritro.util.Edge;
import com.syritro.util.Vertex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.Clip;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The screen jobs, through MainFrame as main builds it (needs a display, e.g. Xvfb, and the
 * sound stand-in of stubs/asound.conf).
 */
public class MainFrameTest {

	private MainFrame frame;
	private LabyGraphPanel panel;

	@Before
	public void setUp() throws Exception {
		frame = onEdt(() -> {
			MainFrame f = new MainFrame(new LabyGraph(new LabyParam()));
			f.setVisible(true);
			return f;
		});
		// Later tests paint this panel, press keys on it and read its fields.
		panel = (LabyGraphPanel) find(frame, c -> c instanceof LabyGraphPanel);
	}

	@After
	public void tearDown() throws Exception {
		// setVisible(false) would end the JVM
		onEdt(() -> {
			// Disposes every window, the parameter dialog included, so none outlives the test.
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
	}

	/**
	 * invokeAndWait wraps anything thrown inside in an InvocationTargetException, so the exception
	 * is stored and rethrown here as it was, keeping its type and message for the caller.
	 */
	static <T> T onEdt(Callable<T> c) throws Exception {
		AtomicReference<T> ret = new AtomicReference<T>();
		AtomicReference<Exception> ex = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				ret.set(c.call());
			} catch (Exception e) {
				ex.set(e);
			}
		});
		if (ex.get() != null) {
			throw ex.get();
		}
		return ret.get();
	}

	static void warte(BooleanSupplier b) throws Exception {
		// Polls every 20 ms for up to 20 seconds, evaluating the condition on the event thread; on
		// timeout the assertion fails with "Zeit abgelaufen".
		long ende = System.currentTimeMillis() + 20000;
		while (!onEdt(() -> b.getAsBoolean())) {
			assertTrue("Zeit abgelaufen", System.currentTimeMillis() < ende);
			Thread.sleep(20);
		}
	}

	interface Pruefung {
		boolean passt(Component c);
	}

	/**
	 * Depth-first over the component tree, nested containers included; returns the first match in
	 * child order, or null when nothing matches.
	 */
	static Component find(Container c, Pruefung p) {
		for (Component k : c.getComponents()) {
			if (p.passt(k)) {
				return k;
			}
			if (k instanceof Container) {
				Component f = find((Container) k, p);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static Component named(Container c, String name) {
		return find(c, k -> name.equals(k.getName()));
	}

	@SuppressWarnings("unchecked")
	static <T> T feld(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not its superclasses; the
		// unchecked cast leaves the type to the caller, so a wrong type fails where the value is
		// used.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	private String status() throws Exception {
		return onEdt(() -> ((JProgressBar) named(frame, "pgbProgressBar")).getString());
	}

	private void klick(String name) throws Exception {
		onEdt(() -> {
			((AbstractButton) named(frame, name)).doClick();
			return null;
		});
	}

	private void warteAufLaby() throws Exception {
		// cmdGenRnd being enabled again is taken as the sign that the labyrinth is built.
		warte(() -> named(frame, "cmdGenRnd").isEnabled());
	}

	private LabyParamDlg oeffneDlg() throws Exception {
		// The click is queued rather than waited for, so this thread stays free to poll even if
		// the click does not return while the dialog is open.
		SwingUtilities.invokeLater(() -> ((AbstractButton) named(frame, "cmdParams")).doClick());
		AtomicReference<LabyParamDlg> dlg = new AtomicReference<LabyParamDlg>();
		warte(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof LabyParamDlg && w.isVisible()) {
					dlg.set((LabyParamDlg) w);
				}
			}
			return dlg.get() != null;
		});
		return dlg.get();
	}

	static void codeEingeben(LabyParamDlg dlg, String code) throws Exception {
		onEdt(() -> {
			JTextField txt = (JTextField) find(dlg, c -> c.getClass() == JTextField.class);
			txt.setText(code);
			// postActionEvent fires the field's action listeners the way pressing Enter does.
			txt.postActionEvent();
			return null;
		});
	}

	private int pixel(Color farbe) throws Exception {
		return onEdt(() -> {
			// Paints the panel off screen at its current size; with TYPE_INT_RGB, getRGB returns
			// full alpha, so an exact match with an opaque Color works.
			BufferedImage img = new BufferedImage(panel.getWidth(), panel.getHeight(),
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			panel.paint(g);
			g.dispose();
			return pixel(img, farbe);
		});
	}

	private static int pixel(BufferedImage img, Color farbe) {
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				if (img.getRGB(x, y) == farbe.getRGB()) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void startShowsDefaultLabyrinth() throws Exception {
		assertEquals("Labyrinth", frame.getTitle());
		assertEquals("Code: K010010000100OU0000", status());
		assertTrue(pixel(Color.BLACK) > 0);
	}

	@Test
	public void generierenBuildsPredefinedSizeThenNextNummer() throws Exception {
		klick("optHoch");
		klick("optGross");
		klick("cmdGenRnd");
		warteAufLaby();
		String code = status();
		// The optHoch and optGross choice shows up as X 020 and Y 028; substring(6) drops "Code:
		// ".
		assertTrue(code, code.startsWith("Code: K020028"));
		assertTrue(code.endsWith("OU0000"));
		assertNull(LabyParam.isValidParamString(code.substring(6)));

		klick("cmdGenRnd");
		warteAufLaby();
		// A second generation keeps every field and only raises the number from 0000 to 0001.
		assertEquals(code.substring(0, code.length() - 4) + "0001", status());
	}

	@Test
	public void parameterDialogOkAndAbbrechen() throws Exception {
		LabyParamDlg dlg = oeffneDlg();
		codeEingeben(dlg, "K015012000180MM0042");
		// Entering the code updates the controls: X slider 15 and cmdStartMitte selected for M.
		assertEquals(15, (int) onEdt(() -> ((javax.swing.JSlider) named(dlg, "sldX")).getValue()));
		assertTrue(onEdt(() -> ((AbstractButton) named(dlg, "cmdStartMitte")).isSelected()));
		onEdt(() -> {
			((AbstractButton) named(dlg, "cmdOK")).doClick();
			return null;
		});
		warte(() -> ((JProgressBar) named(frame, "pgbProgressBar")).getString()
				.equals("Code: K015012000180MM0042"));

		LabyParamDlg dlg2 = oeffneDlg();
		codeEingeben(dlg2, "K020020000400OU0001");
		onEdt(() -> {
			((AbstractButton) named(dlg2, "cmdAbbrechen")).doClick();
			return null;
		});
		// After Abbrechen both the status and the graph's parameters keep the first code, so the
		// dialog's edits are dropped.
		warte(() -> !dlg2.isVisible());
		assertTrue(named(frame, "cmdGenRnd").isEnabled());
		assertEquals("Code: K015012000180MM0042", status());
		assertEquals("K015012000180MM0042", onEdt(() ->
				((LabyGraph) feld(panel, "lGraph")).getParams().toString()));
	}

	@Test
	public void loesungAnzeigenDrawsGreenPath() throws Exception {
		// No green before; toggling optShowLsg draws the path and toggling it again removes it.
		assertEquals(0, pixel(Color.GREEN));
		klick("optShowLsg");
		assertTrue(pixel(Color.GREEN) > 0);
		klick("optShowLsg");
		assertEquals(0, pixel(Color.GREEN));
	}

	private void taste(String key) throws Exception {
		onEdt(() -> {
			// Calls the action bound to the key in the WHEN_IN_FOCUSED_WINDOW map directly, with a
			// null event, so no keyboard focus is needed.
			Object name = panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
					.get(KeyStroke.getKeyStroke(key));
			panel.getActionMap().get(name).actionPerformed(null);
			return null;
		});
	}

	private Vertex hase() throws Exception {
		return onEdt(() -> new Vertex((Double) feld(panel, "hX"), (Double) feld(panel, "hY")));
	}

	private void wartePlay(Clip clip) throws Exception {
		long ende = System.currentTimeMillis() + 5000;
		// A frame position past 0 means the clip has started; give up after 5 seconds.
		while (clip.getFramePosition() == 0) {
			assertTrue("Klang spielt nicht", System.currentTimeMillis() < ende);
			Thread.sleep(10);
		}
	}

	@Test
	public void haseWalksToTheCarrot() throws Exception {
		LabyGraph g = feld(panel, "lGraph");
		Clip boing = feld(panel, "boing");
		Clip jubel = feld(panel, "jubel");
		Vertex start = g.getStart();
		assertEquals(start, hase());

		// the start (1,10) lies in the top row: up is a wall
		taste("UP");
		assertEquals(start, hase());
		wartePlay(boing);
		assertEquals(0, jubel.getFramePosition());

		Vertex v = start;
		for (Edge e : g.getLsg()) {
			Vertex n = e.getDestVertex(v);
			// The key comes from the coordinate change: larger x is RIGHT, smaller x LEFT,
			// otherwise larger y UP, else DOWN.
			String key = n.getX() > v.getX() ? "RIGHT" : n.getX() < v.getX() ? "LEFT"
					: n.getY() > v.getY() ? "UP" : "DOWN";
			taste(key);
			assertEquals(n, hase());
			v = n;
		}
		assertEquals(g.getZiel(), hase());
		wartePlay(jubel);

		// ESCAPE puts the hare back on the start vertex.
		taste("ESCAPE");
		assertEquals(start, hase());
	}

	@Test
	public void printGivesOnePage() throws Exception {
		BufferedImage img = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		PageFormat pf = new PageFormat();
		// Page 0 exists and page 1 does not, so the labyrinth prints on one 600 by 800 page.
		assertEquals(Printable.PAGE_EXISTS, (int) onEdt(() -> panel.print(g, pf, 0)));
		assertEquals(Printable.NO_SUCH_PAGE, (int) onEdt(() -> panel.print(g, pf, 1)));
		g.dispose();
		assertTrue(pixel(img, Color.BLACK) > 0);
		assertFalse(onEdt(() -> panel.isPrinting()));
	}
}
