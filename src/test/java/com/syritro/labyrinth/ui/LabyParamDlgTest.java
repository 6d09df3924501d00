/*
 * Drives the parameter dialog's controls on the event thread with the helpers from MainFrameTest.
 * The result is read from the dialog's code text field, which each control change rewrites. Every
 * test starts from a fresh dialog for the default code and disposes it afterwards.
 */
package com.syritro.labyrinth.ui;

import static com.syritro.labyrinth.ui.MainFrameTest.codeEingeben;
import static com.syritro.labyrinth.ui.MainFrameTest.feld;
import static com.syritro.labyrinth.ui.MainFrameTest.find;
import static com.syritro.labyrinth.ui.MainFrameTest.named;
import static com.syritro.labyrinth.ui.MainFrameTest.onEdt;
import static org.junit.Assert.assertEquals;

import com.syritro.labyrinth.LabyParam;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The parameter dialog's own controls (needs a display, e.g. Xvfb).
 */
public class LabyParamDlgTest {

	private LabyParamDlg dlg;
	private JTextField code;

	@Before
	public void setUp() throws Exception {
		dlg = onEdt(() -> new LabyParamDlg(null, new LabyParam()));
		// Matching the exact class skips the spinners' JFormattedTextField, which is also a
		// JTextField.
		code = (JTextField) find(dlg, c -> c.getClass() == JTextField.class);
	}

	@After
	public void tearDown() throws Exception {
		// Disposing on the event thread keeps the dialog from outliving the test.
		onEdt(() -> {
			dlg.dispose();
			return null;
		});
	}

	@Test
	public void emptyOrShortCodeIsRefusedAndDialogStillReacts() throws Exception {
		// Both the empty and the four-character code are refused with the length message and leave
		// the default code in the field.
		for (String falsch : new String[] { "", "K010" }) {
			codeEingeben(dlg, falsch);
			assertEquals("K010010000100OU0000", code.getText());
			assertEquals("Code muß 19 Zeichen lang sein",
					((JLabel) named(dlg, "lblStatus")).getText());
		}
		// After the refusals the slider must still rewrite the code: X becomes 012 and crossings
		// 000120.
		onEdt(() -> {
			((JSlider) named(dlg, "sldX")).setValue(12);
			return null;
		});
		assertEquals("K012010000120OU0000", code.getText());
	}

	@Test
	public void ySpinnerStopsAtMaxY() throws Exception {
		JSpinner txtY = feld(dlg, "txtY");
		// With X at 10, 70 lies outside the spinner's range, so commitEdit fails and both the
		// value and the code stay as they were.
		tippe(txtY, "70");
		assertEquals(10, txtY.getValue());
		assertEquals("K010010000100OU0000", code.getText());
	}

	@Test
	public void crossingsSpinnerFollowsX() throws Exception {
		// Choosing Frei and X 20 gives a 20 by 10 free labyrinth, where 150 crossings are accepted
		// and 60 are refused, leaving the code at 150.
		onEdt(() -> {
			((JRadioButton) find(dlg, c -> c instanceof JRadioButton
					&& "Frei".equals(((JRadioButton) c).getText()))).doClick();
			((JSlider) named(dlg, "sldX")).setValue(20);
			return null;
		});
		JSpinner txtAnzV = feld(dlg, "txtAnzV");
		tippe(txtAnzV, "150");
		assertEquals("F020010000150OU0000", code.getText());
		tippe(txtAnzV, "60");
		assertEquals("F020010000150OU0000", code.getText());
	}

	/** Types into a spinner's field and presses Enter; an out-of-range text is refused. */
	private static void tippe(JSpinner spinner, String text) throws Exception {
		// commitEdit parses the text with the spinner's formatter and throws ParseException when
		// it is out of range; swallowing it lets callers check the value instead.
		onEdt(() -> {
			JFormattedTextField ftf = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
			ftf.setText(text);
			try {
				ftf.commitEdit();
			} catch (ParseException pe) {
				// refused: out of range
			}
			return null;
		});
	}

	@Test
	public void seedSpinnerStepsFromTheStart() throws Exception {
		JSpinner txtSeed = feld(dlg, "txtSeed");
		onEdt(() -> {
			// getNextValue steps the number from 0 to 1, which shows as the last four characters
			// 0001.
			txtSeed.setValue(txtSeed.getNextValue());
			return null;
		});
		assertEquals("K010010000100OU0001", code.getText());
	}
}
