/*
 * Modal Swing dialog that edits a working copy of a LabyParam: the point counts along X and Y, the
 * kind (Kariert or Frei) with its number of crossings, a seed number, and the start and Ziel
 * positions, all also shown as one text code that can be typed in. Most values have a slider and a
 * spinner whose listeners write the change into the working params object, mirror it into the
 * partner control, re-read the crossing range where X or Y changed, and refresh the code field.
 * The shared doAction flag is cleared around every such update so that setting a partner control
 * does not fire that control's own handler. After OK or Abbrechen hides the dialog, getWState and
 * getParams report the outcome.
 */
package com.syritro.labyrinth.ui;

import com.syritro.labyrinth.LabyParam;
import com.syritro.ui.Util;
import com.syritro.ui.WState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LabyParamDlg extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel pnlContentPane = null;
	private JButton cmdOK = null;
	private JButton cmdAbbrechen = null;
	private JPanel pnlProps = null;
	private JSlider sldX = null;
	private JSlider sldY = null;
	private JLabel lblX = null;
	private JLabel lblY = null;
	private JPanel pnlArt = null;
	private JRadioButton cmdKariert = null;
	private JRadioButton cmdFrei = null;
	private ButtonGroup btgArt = null;
	private JSlider sldV = null;
	private JLabel lblAnzV = null;
	private JTextField txtLabyCode = null;
	private JLabel lblCode = null;
	private JLabel lblSeed = null;
	private JSpinner txtX = null;
	private JSpinner txtY = null;
	private JSpinner txtSeed = null;
	private JSpinner txtAnzV = null;
	private JPanel pnlStart = null;
	private JPanel pnlZiel = null;
	private JPanel pnlButtons = null;
	private JRadioButton cmdStartOben = null;
	private JRadioButton cmdStartMitte = null;
	private JRadioButton cmdStartUnten = null;
	private ButtonGroup btgStart = null;
	private JRadioButton cmdZielOben = null;
	private JRadioButton cmdZielMitte = null;
	private JRadioButton cmdZielUnten = null;
	private ButtonGroup btgZiel = null;
	/**
	 * Starts false, so no handler runs while the constructor builds and fills the controls;
	 * initDlg sets it true as its last step. Every handler clears it first and sets it last, so
	 * the guarded handlers never run nested inside one another.
	 */
	private boolean doAction = false;  // ermoeglicht es Aktionen zu deaktivieren, damit waehrend einer Aktion keine weitere ausgelost werden kann
	/**
	 * Working object edited by all handlers; it is replaced by a new instance when a valid code is
	 * entered in txtLabyCode, and getParams hands it out.
	 */
	private LabyParam params = null;
	/**
	 * START and ZIEL tell cmdStartZielOrt_actionPerformed whether to write the start or the Ziel
	 * position.
	 */
	private static final int START = 1;
	private static final int ZIEL = 2;
	private JPanel pnlSouth = null;
	private JPanel pnlStatusBar = null;
	private JLabel lblStatus = null;
	private JSlider sldSeed = null;
	/**
	 * Starts as CANCEL and only cmdOK_actionPerformed sets OK, so closing the window any other way
	 * leaves CANCEL.
	 */
	private WState wState = WState.CANCEL;

	/**
	 * Builds the whole component tree through initialize; the public constructor calls it before
	 * wiring groups and filling values.
	 */
	private LabyParamDlg(final Frame owner) {
		super(owner);
		initialize();
	}

	public LabyParamDlg(final Frame owner, final LabyParam params) {

		// Must come first: initialize creates every control that myInitialize and initDlg touch.
		this(owner);
		// A null argument is rejected before cloning, so params is never null after construction.
		if (params == null) {
			throw new NullPointerException();
		}

		// Handlers edit this clone through its setters, not the caller's object; getParams later
		// returns the clone or whatever replaced it.
		this.params = (LabyParam) params.clone();

		// Button groups and spinner bounds must exist before initDlg selects buttons and sets
		// values.
		myInitialize();
		// Values are read from the argument that was just cloned.
		initDlg(params);

		Util.center(this);

	}

	/**
	 * Initialize Dialog according to given Laby-Parameters
	 * 
	 * @param params
	 *            LabyParam-Object
	 */
	private void initDlg(final LabyParam params) {

		// Silences the guarded listeners while every control is set from params; without this each
		// setValue would run a handler that writes back into params and rebuilds the code half-way
		// through.
		doAction = false;

		sldX.setValue(params.getX());
		sldY.setValue(params.getY());
		txtX.setValue(params.getX());
		txtY.setValue(params.getY());
		cmdKariert.setSelected(params.getArt() == LabyParam.Art.KARIERT);
		cmdFrei.setSelected(params.getArt() == LabyParam.Art.FREI);
		// SldV
		enableFreiKariert(params.getArt() == LabyParam.Art.FREI);
		// The slider model keeps minimum <= value <= maximum, so the bounds are set before the
		// value and setValue lands inside the new range.
		sldV.setMaximum(params.getMaxAnzV());
		sldV.setMinimum(params.getMinAnzV());
		sldV.setValue(params.getAnzV());
		txtAnzV.setValue(params.getAnzV());
		displayLabyCode();
		// Cast because slider and spinner hold int values; the code field still shows the value
		// from params itself.
		txtSeed.setValue((int) params.getSeed());
		sldSeed.setValue((int) params.getSeed());
		cmdStartOben.setSelected(params.getOrtStart() == LabyParam.Ort.OBEN);
		cmdStartMitte.setSelected(params.getOrtStart() == LabyParam.Ort.MITTE);
		cmdStartUnten.setSelected(params.getOrtStart() == LabyParam.Ort.UNTEN);
		cmdZielOben.setSelected(params.getOrtZiel() == LabyParam.Ort.OBEN);
		cmdZielMitte.setSelected(params.getOrtZiel() == LabyParam.Ort.MITTE);
		cmdZielUnten.setSelected(params.getOrtZiel() == LabyParam.Ort.UNTEN);
		((SpinnerNumberModel) txtAnzV.getModel()).setMaximum(params
				.getMaxAnzV());
		((SpinnerNumberModel) txtAnzV.getModel()).setMinimum(params
				.getMinAnzV());

		// Listeners are live from here on; a caller that cleared doAction before calling initDlg
		// finds it true again afterwards.
		doAction = true;

	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		
		this.setSize(556, 455);
		this.setName("LabyParamDlg");
		// Modal, so a setVisible(true) by the caller blocks until OK or Abbrechen calls
		// setVisible(false) or the window is closed.
		this.setModal(true);
		this.setPreferredSize(new Dimension(556, 455));
		this.setTitle("Einstellungen für ein Labyrinth");
		// getPnlContentPane cascades through the lazy getters, creating every control and label,
		// including lblStatus, which displayLabyCode writes to.
		this.setContentPane(getPnlContentPane());

	}

	/**
	 * Programm-spezifische Initialisierungen
	 */
	private void myInitialize() {

		// The groups make each set of radio buttons exclusive; the fields are non-null here only
		// because initialize already ran their getters.
		btgArt = new ButtonGroup();
		btgArt.add(cmdKariert);
		btgArt.add(cmdFrei);

		btgStart = new ButtonGroup();
		btgStart.add(cmdStartOben);
		btgStart.add(cmdStartMitte);
		btgStart.add(cmdStartUnten);

		btgZiel = new ButtonGroup();
		btgZiel.add(cmdZielOben);
		btgZiel.add(cmdZielMitte);
		btgZiel.add(cmdZielUnten);

		((SpinnerNumberModel) txtX.getModel()).setMaximum(LabyParam.MAX_X);
		((SpinnerNumberModel) txtX.getModel()).setMinimum(LabyParam.MIN_X);

		((SpinnerNumberModel) txtY.getModel()).setMaximum(LabyParam.MAX_Y);
		((SpinnerNumberModel) txtY.getModel()).setMinimum(LabyParam.MIN_Y);

		((SpinnerNumberModel) txtSeed.getModel()).setMinimum(LabyParam.MIN_SEED);
		((SpinnerNumberModel) txtSeed.getModel()).setMaximum(LabyParam.MAX_SEED);

	}

	/**
	 * This method initializes pnlContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlContentPane() {
		// Each getter creates its component on the first call and returns the same instance
		// afterwards; every get method below follows this pattern.
		if (pnlContentPane == null) {
			pnlContentPane = new JPanel();
			pnlContentPane.setLayout(new BorderLayout());
			pnlContentPane.add(getPnlProps(), BorderLayout.CENTER);
			pnlContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
		}
		return pnlContentPane;
	}

	/**
	 * This method initializes cmdOK
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCmdOK() {
		if (cmdOK == null) {
			cmdOK = new JButton();
			cmdOK.setName("cmdOK");
			cmdOK.setToolTipText("Einstellungen übernehmen und neues Labyrinth anzeigen");
			cmdOK.setText("OK");
			cmdOK.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					cmdOK_actionPerformed();
				}
			});
		}
		return cmdOK;
	}

	/**
	 * Hides the modal dialog, returning control to whoever showed it; params keeps all edits.
	 */
	private void cmdOK_actionPerformed() {
		wState = WState.OK;
		setVisible(false);
	}

	/**
	 * This method initializes cmdAbbrechen
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCmdAbbrechen() {
		if (cmdAbbrechen == null) {
			cmdAbbrechen = new JButton();
			cmdAbbrechen.setToolTipText("Abbrechen");
			cmdAbbrechen.setText("Abbrechen");
			cmdAbbrechen.setName("cmdAbbrechen");
			cmdAbbrechen.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					cmdAbbrechen_actionPerformed();
				}
			});
		}
		return cmdAbbrechen;
	}

	/**
	 * Edits made so far still remain in params, so a caller has to read getParams together with
	 * getWState.
	 */
	private void cmdAbbrechen_actionPerformed() {
		wState = WState.CANCEL;
		setVisible(false);
	}

	/**
	 * This method initializes pnlProps
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlProps() {
		if (pnlProps == null) {
			lblSeed = new JLabel();
			lblSeed.setBounds(new Rectangle(472, 14, 55, 16));
			lblSeed.setFont(new Font("Dialog", Font.PLAIN, 12));
			lblSeed.setText("Nummer");
			lblCode = new JLabel();
			lblCode.setBounds(new Rectangle(179, 12, 37, 25));
			lblCode.setText("Code");
			lblY = new JLabel();
			lblY.setBounds(new Rectangle(18, 14, 114, 16));
			lblY.setFont(new Font("Dialog", Font.PLAIN, 12));
			lblY.setText("Punkte auf Y-Achse");
			lblX = new JLabel();
			lblX.setText("Punkte auf X-Achse");
			lblX.setFont(new Font("Dialog", Font.PLAIN, 12));
			lblX.setBounds(new Rectangle(60, 292, 106, 16));
			lblX.setName("lblX");
			pnlProps = new JPanel();
			// Null layout: every child is placed by its own setBounds, setLocation or setSize, so
			// moving a control means editing its rectangle.
			pnlProps.setLayout(null);
			pnlProps.setPreferredSize(new Dimension(550, 350));
			pnlProps.setMinimumSize(new Dimension(550, 350));
			pnlProps.setMaximumSize(new Dimension(550, 350));
			pnlProps.add(getSldX(), null);
			pnlProps.add(getTxtX(), null);
			pnlProps.add(lblX, null);
			pnlProps.add(getSldY(), null);
			pnlProps.add(getTxtY(), null);
			pnlProps.add(lblY, null);
			pnlProps.add(getPnlArt(), null);
			pnlProps.add(getTxtLabyCode(), null);
			pnlProps.add(lblCode, null);
			pnlProps.add(lblSeed, null);
			pnlProps.add(getTxtSeed(), null);
			pnlProps.add(getPnlStart(), null);
			pnlProps.add(getPnlZiel(), null);
			pnlProps.add(getSldSeed(), null);
		}
		return pnlProps;
	}

	/**
	 * This method initializes sldX
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getSldX() {
		if (sldX == null) {
			sldX = new JSlider();
			sldX.setName("sldX");
			sldX.setMaximum(LabyParam.MAX_X);
			sldX.setMinimum(LabyParam.MIN_X);
			// Placeholder until initDlg sets the real X; the bounds are set first so the value
			// lies in range.
			sldX.setValue(10);
			sldX.setBounds(new Rectangle(53, 273, 407, 20));
			sldX.addChangeListener(new ChangeListener() {
				public void stateChanged(final ChangeEvent e) {
					// Guarded so a programmatic setValue from a handler or from initDlg does not
					// re-enter.
					if (doAction) {
						sldX_stateChanged();
					}
				}
			});
		}
		return sldX;
	}

	/**
	 * Mirrors the slider into the spinner and params, then calls initAnzV so the crossing range is
	 * re-read from params after the new X is stored.
	 */
	private void sldX_stateChanged() {
		doAction = false;
		int x = sldX.getValue();
		txtX.setValue(x);
		params.setX(x);
		// Must follow setX, otherwise getMinAnzV and getMaxAnzV would be read before the size
		// change.
		initAnzV(params);
		displayLabyCode();
		doAction = true;
	}

	/**
	 * This method initializes sldY
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getSldY() {
		if (sldY == null) {
			sldY = new JSlider();
			sldY.setOrientation(JSlider.VERTICAL);
			sldY.setBounds(new Rectangle(18, 28, 16, 242));
			sldY.setMaximum(LabyParam.MAX_Y);
			sldY.setMinimum(LabyParam.MIN_Y);
			sldY.setValue(10);
			sldY.setName("sldY");
			sldY.addChangeListener(new ChangeListener() {
				public void stateChanged(final ChangeEvent e) {
					if (doAction) {
						sldY_stateChanged();
					}
				}
			});
		}
		return sldY;
	}

	/**
	 * Same flow as sldX_stateChanged, for the Y axis.
	 */
	private void sldY_stateChanged() {
		doAction = false;
		final int y = sldY.getValue();
		txtY.setValue(y);
		params.setY(y);
		initAnzV(params);
		displayLabyCode();
		doAction = true;
	}

	/**
	 * Interne Methode zur Initialisierung aller AnzV-Felder
	 * 
	 * @param params LabyParam-Objekt
	 */
	private void initAnzV(final LabyParam params) {

		// anzV setzen, wenn man in den Modus "Kariert" wechselt
		if (params.getArt() == LabyParam.Art.KARIERT) {
			// Kariert always uses the current maximum, whatever count was stored before.
			params.setAnzV(params.getMaxAnzV());
		} else {
			// oder sicherstellen, dass anzV im gueltigen Bereich liegt
			if (params.getAnzV() < params.getMinAnzV()) {
				params.setAnzV(params.getMinAnzV());
			}
			// Clamps into the range: with a range of 5 to 30, a stored 40 becomes 30 here, and a
			// stored 2 was raised to 5 just above.
			if (params.getAnzV() > params.getMaxAnzV()) {
				params.setAnzV(params.getMaxAnzV());
			}
		}

		// neue Wertebereiche setzen
		sldV.setMaximum(params.getMaxAnzV());
		// Bounds before value, as in initDlg; anzV is already inside the range, so the slider
		// clamps nothing.
		sldV.setMinimum(params.getMinAnzV());
		// Every caller has cleared doAction, so neither the slider's nor the spinner's listener
		// fires back into params.
		sldV.setValue(params.getAnzV());
		((SpinnerNumberModel) txtAnzV.getModel()).setMaximum(params
				.getMaxAnzV());
		((SpinnerNumberModel) txtAnzV.getModel()).setMinimum(params
				.getMinAnzV());
		// Set after the new bounds, matching the slider.
		txtAnzV.setValue(params.getAnzV());

	}

	/**
	 * This method initializes pnlArt
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlArt() {
		if (pnlArt == null) {
			final TitledBorder titledBorder = BorderFactory.createTitledBorder(
					null, "Art", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog",
							Font.BOLD, 12), new Color(51, 51, 51));
			titledBorder.setBorder(null);
			lblAnzV = new JLabel();
			lblAnzV.setBounds(new Rectangle(40, 88, 111, 16));
			lblAnzV.setFont(new Font("Dialog", Font.PLAIN, 12));
			lblAnzV.setText("Anzahl Kreuzungen");
			pnlArt = new JPanel();
			pnlArt.setLayout(null);
			// Child coordinates are relative to this panel, which also uses a null layout.
			pnlArt.setBounds(new Rectangle(97, 47, 363, 114));
			pnlArt.setBorder(titledBorder);
			pnlArt.setVisible(true);
			pnlArt.add(getCmdKariert(), null);
			pnlArt.add(getCmdFrei(), null);
			pnlArt.add(getSldV(), null);
			pnlArt.add(lblAnzV, null);
			pnlArt.add(getTxtAnzV(), null);
		}
		return pnlArt;
	}

	/**
	 * This method initializes cmdKariert
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getCmdKariert() {
		if (cmdKariert == null) {
			cmdKariert = new JRadioButton();
			cmdKariert.setBounds(new Rectangle(13, 19, 121, 21));
			cmdKariert.setActionCommand("");
			// Initial selection only; initDlg sets the buttons from params.
			cmdKariert.setSelected(true);
			cmdKariert.setName("cmdKariert");
			cmdKariert.setText("Kariert");
			cmdKariert.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (doAction) {
						cmdKariert_actionPerformed();
					}
				}
			});
		}
		return cmdKariert;
	}

	/**
	 * Kariert fixes the count at the maximum and disables its controls; controls and params are
	 * all set explicitly because doAction keeps sldV_stateChanged from doing it.
	 */
	private void cmdKariert_actionPerformed() {
		doAction = false;
		params.setArt(LabyParam.Art.KARIERT);
		txtAnzV.setValue(params.getMaxAnzV());
		sldV.setValue(params.getMaxAnzV());
		params.setAnzV(params.getMaxAnzV());
		displayLabyCode();
		// The group has already moved the selection to cmdKariert, so this passes false and
		// disables the crossing controls.
		enableFreiKariert(cmdFrei.isSelected());
		doAction = true;
	}

	/**
	 * This method initializes cmdFrei
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getCmdFrei() {
		if (cmdFrei == null) {
			cmdFrei = new JRadioButton();
			cmdFrei.setBounds(new Rectangle(13, 44, 66, 21));
			cmdFrei.setText("Frei");
			cmdFrei.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (doAction) {
						cmdFrei_actionPerformed();
					}
				}
			});
		}
		return cmdFrei;
	}

	/**
	 * Leaves the count as it was, which is the maximum when coming from Kariert, and only enables
	 * the crossing controls.
	 */
	private void cmdFrei_actionPerformed() {
		doAction = false;
		params.setArt(LabyParam.Art.FREI);
		displayLabyCode();
		enableFreiKariert(cmdFrei.isSelected());
		doAction = true;
	}

	/**
	 * Interne Methode, um die GUI-Elemente für 
	 * die Anzahl der Kreuzungen ein-/auszuschalten
	 * 
	 * @param isFreiSelected True, wenn der Modus "Frei" ausgewählt ist
	 */
	private void enableFreiKariert(final boolean isFreiSelected) {
		// Disabled in Kariert mode, where the count always equals the maximum.
		sldV.setEnabled(isFreiSelected);
		txtAnzV.setEnabled(isFreiSelected);
	}

	/**
	 * This method initializes sldV
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getSldV() {
		if (sldV == null) {
			// No bounds here; initDlg and initAnzV set them from params.
			sldV = new JSlider();
			sldV.setBounds(new Rectangle(32, 70, 313, 16));
			sldV.addChangeListener(new ChangeListener() {
				public void stateChanged(final ChangeEvent e) {
					if (doAction) {
						sldV_stateChanged();
					}
				}
			});
		}
		return sldV;
	}

	/**
	 * Only the count changes; X, Y and thus the range stay, so initAnzV is not called.
	 */
	private void sldV_stateChanged() {
		doAction = false;
		final int anzV = sldV.getValue();
		txtAnzV.setValue(anzV);
		params.setAnzV(anzV);
		displayLabyCode();
		doAction = true;
	}

	/**
	 * This method initializes txtLabyCode
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtLabyCode() {
		if (txtLabyCode == null) {
			txtLabyCode = new JTextField();
			txtLabyCode.setBounds(new Rectangle(221, 13, 166, 24));
			// Fires when Enter is pressed in the field; not guarded by doAction, since typing
			// never happens from within a handler.
			txtLabyCode.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					txtLabyCode_actionPerformed();
				}
			});
		}
		return txtLabyCode;
	}

	private void txtLabyCode_actionPerformed() {
		doAction = false;
		final String text = txtLabyCode.getText();
		// Returns null for a usable code, otherwise a message for the status bar.
		final String msg = LabyParam.isValidParamString(text);
		if (msg == null) {
			// A valid code replaces the whole working object, and initDlg pushes all its values
			// into the controls and sets doAction true again.
			params = new LabyParam(text);
			initDlg(params);
		} else {
			// An invalid entry is discarded: the field shows the current params again and the
			// message stays until the next displayLabyCode clears it.
			txtLabyCode.setText(params.toString());
			lblStatus.setText(msg);
		}
		doAction = true;
	}

	/**
	 * This method initializes txtX
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getTxtX() {
		if (txtX == null) {
			txtX = new JSpinner();
			txtX.setLocation(new Point(411, 294));
			txtX.setSize(new Dimension(50, 20));
			txtX.addChangeListener(new ChangeListener() {
				public void stateChanged(final ChangeEvent e) {
					if (doAction) {
						txtX_stateChanged();
					}
				}
			});
		}
		return txtX;
	}

	/**
	 * Spinner counterpart of sldX_stateChanged; the model bounds from myInitialize keep the value
	 * inside the slider's range.
	 */
	private void txtX_stateChanged() {
		doAction = false;
		final int x = ((Integer) txtX.getValue()).intValue();
		sldX.setValue(x);
		params.setX(x);
		initAnzV(params);
		displayLabyCode();
		doAction = true;
	}

	/**
	 * This method initializes txtY
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getTxtY() {
		if (txtY == null) {
			txtY = new JSpinner();
			txtY.setBounds(new Rectangle(34, 36, 54, 20));
			txtY.addChangeListener(new ChangeListener() {
				public void stateChanged(final ChangeEvent e) {
					if (doAction) {
						txtY_stateChanged();
					}
				}
			});
		}
		return txtY;
	}

	/**
	 * Same flow as txtX_stateChanged, for Y.
	 */
	private void txtY_stateChanged() {
		doAction = false;
		final int y = ((Integer) txtY.getValue()).intValue();
		sldY.setValue(y);
		params.setY(y);
		initAnzV(params);
		displayLabyCode();
		doAction = true;
	}

	/**
	 * This method initializes txtSeed
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getTxtSeed() {
		if (txtSeed == null) {
			txtSeed = new JSpinner();
			txtSeed.setLocation(new Point(472, 34));
			txtSeed.setSize(new Dimension(50, 20));
			txtSeed.addChangeListener(new ChangeListener() {
				public void stateChanged(final ChangeEvent e) {
					if (doAction) {
						txtSeed_stateChanged();
					}
				}
			});
		}
		return txtSeed;
	}

	/**
	 * The spinner holds an Integer in 0..9999, the same range as sldSeed.
	 */
	private void txtSeed_stateChanged() {
		// The seed touches neither size nor crossings, so only the seed controls and the code
		// field are updated.
		doAction = false;
		final int seed = ((Integer) txtSeed.getValue()).intValue();
		params.setSeed(seed);
		sldSeed.setValue(seed);
		displayLabyCode();
		doAction = true;
	}

	/**
	 * This method initializes txtAnzV
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getTxtAnzV() {
		if (txtAnzV == null) {
			txtAnzV = new JSpinner();
			txtAnzV.setBounds(new Rectangle(279, 86, 61, 20));
			txtAnzV.addChangeListener(new ChangeListener() {
				public void stateChanged(final ChangeEvent e) {
					if (doAction) {
						txtAnzV_stateChanged();
					}
				}
			});
		}
		return txtAnzV;
	}

	/**
	 * Counterpart of sldV_stateChanged; the spinner's bounds come from initDlg and initAnzV.
	 */
	private void txtAnzV_stateChanged() {
		doAction = false;
		final int anzV = ((Integer) txtAnzV.getValue()).intValue();
		sldV.setValue(anzV);
		params.setAnzV(anzV);
		displayLabyCode();
		doAction = true;
	}

	/**
	 * This method initializes pnlStart
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlStart() {
		if (pnlStart == null) {
			final GridLayout gridLayout1 = new GridLayout();
			// Three rows, one per position; columns stay at the default 0, so the grid is sized by
			// rows only.
			gridLayout1.setRows(3);
			pnlStart = new JPanel();
			pnlStart.setLayout(gridLayout1);
			pnlStart.setBorder(BorderFactory.createTitledBorder(null, "Start",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog",
							Font.BOLD, 12), new Color(51, 51, 51)));
			pnlStart.setSize(new Dimension(171, 88));
			pnlStart.setLocation(new Point(97, 174));
			pnlStart.add(getCmdStartOben(), null);
			pnlStart.add(getCmdStartMitte(), null);
			pnlStart.add(getCmdStartUnten(), null);
		}
		return pnlStart;
	}

	/**
	 * This method initializes pnlZiel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlZiel() {
		if (pnlZiel == null) {
			final GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(3);
			pnlZiel = new JPanel();
			pnlZiel.setLayout(gridLayout);
			pnlZiel.setBounds(new Rectangle(288, 174, 171, 88));
			pnlZiel.setBorder(BorderFactory.createTitledBorder(null, "Ziel",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog",
							Font.BOLD, 12), new Color(51, 51, 51)));
			pnlZiel.add(getCmdZielOben(), null);
			pnlZiel.add(getCmdZielMitte(), null);
			pnlZiel.add(getCmdZielUnten(), null);
		}
		return pnlZiel;
	}

	/**
	 * This method initializes pnlButtons
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlButtons() {
		if (pnlButtons == null) {
			pnlButtons = new JPanel();
			pnlButtons.setLayout(new FlowLayout());
			pnlButtons.setName("pnlButtons");
			pnlButtons.add(getCmdOK(), null);
			pnlButtons.add(getCmdAbbrechen(), null);
		}
		return pnlButtons;
	}

	/**
	 * This method initializes cmdStartOben
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getCmdStartOben() {
		if (cmdStartOben == null) {
			cmdStartOben = new JRadioButton();
			cmdStartOben.setText("Oben");
			cmdStartOben.setName("cmdStartOben");
			cmdStartOben.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (doAction) {
						cmdStartZielOrt_actionPerformed(START,
								LabyParam.Ort.OBEN);
					}
				}
			});
		}
		return cmdStartOben;
	}

	/**
	 * Shared by all six position buttons; startZiel picks which position in params changes.
	 */
	private void cmdStartZielOrt_actionPerformed(final int startZiel,
			final LabyParam.Ort ort) {
		doAction = false;
		// Any value other than START is taken as ZIEL.
		if (startZiel == START) {
			params.setOrtStart(ort);
		} else {
			params.setOrtZiel(ort);
		}
		displayLabyCode();
		doAction = true;
	}

	/**
	 * This method initializes cmdStartMitte
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getCmdStartMitte() {
		if (cmdStartMitte == null) {
			cmdStartMitte = new JRadioButton();
			cmdStartMitte.setText("Mitte");
			cmdStartMitte.setName("cmdStartMitte");
			cmdStartMitte.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (doAction) {
						cmdStartZielOrt_actionPerformed(START,
								LabyParam.Ort.MITTE);
					}
				}
			});
		}
		return cmdStartMitte;
	}

	/**
	 * This method initializes cmdStartUnten
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getCmdStartUnten() {
		if (cmdStartUnten == null) {
			cmdStartUnten = new JRadioButton();
			cmdStartUnten.setText("Unten");
			cmdStartUnten.setName("cmdStartUnten");
			cmdStartUnten.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (doAction) {
						cmdStartZielOrt_actionPerformed(START,
								LabyParam.Ort.UNTEN);
					}
				}
			});
		}
		return cmdStartUnten;
	}

	/**
	 * This method initializes cmdZielOben
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getCmdZielOben() {
		if (cmdZielOben == null) {
			cmdZielOben = new JRadioButton();
			cmdZielOben.setName("cmdZielOben");
			cmdZielOben.setText("Oben");
			cmdZielOben.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (doAction) {
						cmdStartZielOrt_actionPerformed(ZIEL, LabyParam.Ort.OBEN);
					}
				}
			});
		}
		return cmdZielOben;
	}

	/**
	 * This method initializes cmdZielMitte
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getCmdZielMitte() {
		if (cmdZielMitte == null) {
			cmdZielMitte = new JRadioButton();
			cmdZielMitte.setName("cmdZielMitte");
			cmdZielMitte.setText("Mitte");
			cmdZielMitte.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (doAction) {
						cmdStartZielOrt_actionPerformed(ZIEL, LabyParam.Ort.MITTE);
					}
				}
			});
		}
		return cmdZielMitte;
	}

	/**
	 * This method initializes cmdZielUnten
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getCmdZielUnten() {
		if (cmdZielUnten == null) {
			cmdZielUnten = new JRadioButton();
			cmdZielUnten.setName("cmdZielUnten");
			cmdZielUnten.setText("Unten");
			cmdZielUnten.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (doAction) {
						cmdStartZielOrt_actionPerformed(ZIEL, LabyParam.Ort.UNTEN);
					}
				}
			});
		}
		return cmdZielUnten;
	}

	/**
	 * Display 'LabyParam' object as String in dialog
	 */
	private void displayLabyCode() {
		// Called after every change so the field always shows params; it also clears the status
		// bar, so an error from txtLabyCode lasts only until the next edit.
		txtLabyCode.setText(params.toString());
		lblStatus.setText(" ");
	}

	/**
	 * This method initializes pnlSouth
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlSouth() {
		if (pnlSouth == null) {
			pnlSouth = new JPanel();
			pnlSouth.setLayout(new BorderLayout());
			pnlSouth.setName("pnlSouth");
			pnlSouth.add(getPnlButtons(), BorderLayout.NORTH);
			pnlSouth.add(getPnlStatusBar(), BorderLayout.SOUTH);
		}
		return pnlSouth;
	}

	/**
	 * This method initializes pnlStatusBar
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlStatusBar() {
		if (pnlStatusBar == null) {
			final FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			lblStatus = new JLabel();
			// A space rather than an empty string keeps the label's height, so the status bar does
			// not shrink when no message is shown.
			lblStatus.setText(" ");
			lblStatus.setFont(new Font("Dialog", Font.PLAIN, 12));
			lblStatus.setName("lblStatus");
			lblStatus.setHorizontalAlignment(JLabel.LEFT);
			pnlStatusBar = new JPanel();
			pnlStatusBar.setBorder(BorderFactory
					.createBevelBorder(BevelBorder.LOWERED));
			pnlStatusBar.setLayout(flowLayout);
			pnlStatusBar.setName("pnlStatusBar");
			pnlStatusBar.add(lblStatus, null);
		}
		return pnlStatusBar;
	}

	/**
	 * This method initializes sldSeed
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getSldSeed() {
		if (sldSeed == null) {
			sldSeed = new JSlider();
			sldSeed.setBounds(new Rectangle(524, 30, 21, 245));
			sldSeed.setOrientation(JSlider.VERTICAL);
			sldSeed.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			sldSeed.setName("sldSeed");
			// Same bounds as txtSeed's model from myInitialize, so the two controls can mirror
			// each other.
			sldSeed.setMaximum(LabyParam.MAX_SEED);
			sldSeed.setMinimum(LabyParam.MIN_SEED);
			sldSeed.addChangeListener(new ChangeListener() {
				public void stateChanged(final ChangeEvent e) {
					if (doAction) {
						sldSeed_stateChanged();
					}
				}
			});
		}
		return sldSeed;
	}

	/**
	 * Mirror of txtSeed_stateChanged; updating the spinner before params makes no difference
	 * because its listener is silenced.
	 */
	private void sldSeed_stateChanged() {
		doAction = false;
		final int seed = sldSeed.getValue();
		txtSeed.setValue(seed);
		params.setSeed(seed);
		displayLabyCode();
		doAction = true;
	}

	/**
	 * Liefert {@linkplain WState}
	 * 
	 * @return Wurde der Dialog beendet mit 'Abbrechen' bzw. dem X, dann wird
	 *         {@linkplain WState#CANCEL} zurückgeliefert, ansonsten
	 *         {@linkplain WState#OK}
	 */
	public WState getWState() {
		// Meaningful once the modal dialog has been hidden.
		return wState;
	}

	/**
	 * Liefert die Laby-Parameter, mit denen 
	 * das Labyrinth erstellt werden soll.
	 * 
	 * @return LabyParam-Objekt
	 */
	public LabyParam getParams() {
		// Returns the working object itself, including edits made before Abbrechen; a typed code
		// may have replaced it with a new instance.
		return params;
	}

}
