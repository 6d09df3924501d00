/*
 * Runs the main labyrinth window. It shows the current LabyGraph, and its controls let the user
 * edit parameters in a dialog, toggle the solution, print, or generate a new labyrinth from
 * orientation and size radio buttons. The component tree is built lazily by getters on first use.
 * Every new labyrinth goes through newLaby, which locks the controls and starts a GenLabyTask
 * whose done() swaps the graph and unlocks them. The field graph is shared state read by the
 * status bar, the radio-button sync, the parameter dialog and random generation.
 */
package com.syritro.labyrinth.ui;

import com.syritro.labyrinth.LabyGraph;
import com.syritro.labyrinth.LabyParam;
import com.syritro.ui.Util;
import com.syritro.ui.WState;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.BevelBorder;

public class MainFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * The only status code displayStatus handles; any other integer makes it throw.
	 */
	private static final int STATUS_CODE = 1;
	
	/**
	 * Builds a LabyGraph on a SwingWorker background thread so a slow generation does not freeze
	 * the window; done() then runs on the event dispatch thread and updates the GUI.
	 */
	class GenLabyTask extends SwingWorker<Void, Void> {

		private LabyGraph newGraph = null;
		private LabyParam param = null;

		@SuppressWarnings("unused")
		private GenLabyTask() {
		}

		protected GenLabyTask(LabyParam param) {
			this.param = param;
		}

		@Override
		protected Void doInBackground() throws Exception {
			// The only work done off the event thread; any exception thrown here is stored by
			// SwingWorker and resurfaces from get() in done().
			newGraph = new LabyGraph(param);
			return null;
		}

		@Override
		protected void done() {
			// get() rethrows a failure from doInBackground wrapped in an ExecutionException, which
			// is why the message shows getCause() rather than the wrapper.
			try {
				get();
			} catch (Exception e) {
				// A failed generation keeps the labyrinth shown so far.
				newGraph = graph;
				JOptionPane.showMessageDialog(MainFrame.this, "Labyrinth nicht erzeugt: "
						+ e.getCause(), "Fehler", JOptionPane.ERROR_MESSAGE);
			}
			// Reached on both paths; after a failure newGraph equals graph, so this assignment and
			// setGraph leave the display unchanged.
			graph = newGraph;
			pnlMain.setGraph(newGraph);

			pnlMain.repaint();

			enableGui(true);

			// Resyncs the radio buttons to the graph actually shown; after a failure they return
			// to the old parameters instead of the ones just requested.
			initOptVordefGr();

			// Null restores the cursor inherited from the parent, undoing the wait cursor set in
			// newLaby.
			setCursor(null);
			pgbProgressBar.setIndeterminate(false);
			// Replaces the "generating" text that newLaby put on the progress bar with the
			// parameter code of whichever graph is now current.
			displayStatus(STATUS_CODE);
		}
	}

	private JPanel jContentPane = null;
	private LabyGraphPanel pnlMain = null;
	private LabyGraph graph = null;
	private JPanel pnlButtons = null;
	private JButton cmdParams = null;
	private JPanel pnlStatusbar = null;
	private JToggleButton optShowLsg = null;
	private JButton cmdPrint = null;
	private JPanel pnlService = null;
	private JPanel pnlRandom = null;
	private JRadioButton optHoch = null;
	private JRadioButton optQuer = null;
	private JRadioButton optGross = null;
	private JRadioButton optKlein = null;
	private JButton cmdGenRnd = null;
	private ButtonGroup btgGroesse = null;
	private ButtonGroup btgAusrichtung = null;
	private JProgressBar pgbProgressBar = null;

	/**
	 * Holds the most recently started worker; newLaby replaces it on each generation.
	 */
	private GenLabyTask genLabyTask = null;

	/*
	 * --------------------------------------------------------------------------
	 * M e m b e r m e t h o d s
	 * --------------------------------------------------------------------------
	 */

	private MainFrame() {
		// Builds only the components; graph stays null and neither myInitialize nor initGUI runs.
		initialize();
	}

	/**
	 * Starts the game with the default labyrinth.
	 */
	public static void main(String[] args) {
		// Creates the frame and the default labyrinth on the event dispatch thread, as Swing
		// requires.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new MainFrame(new LabyGraph(new LabyParam())).setVisible(true);
			}
		});
	}

	/**
	 * The call order matters: graph must be set before initialize because getPnlMain hands it to
	 * LabyGraphPanel, myInitialize needs the radio buttons created there, and initGUI needs both
	 * the progress bar and the button groups.
	 */
	public MainFrame(LabyGraph laby) {
		graph = laby;

		initialize();
		myInitialize();
		initGUI();
	}

	public void initGUI() {
		displayStatus(STATUS_CODE);
		initOptVordefGr();
	}

	private void initialize() {
		this.setContentPane(getJContentPane());
		// Provisional size; myInitialize overrides it with 700x500 before the frame is shown.
		this.setSize(610, 333);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
				"/com/syritro/labyrinth/ui/Icon.gif")));
		this.setTitle("Labyrinth");
	}

	private void myInitialize() {
		btgGroesse = new ButtonGroup();
		btgGroesse.add(optGross);
		btgGroesse.add(optKlein);

		btgAusrichtung = new ButtonGroup();
		btgAusrichtung.add(optHoch);
		btgAusrichtung.add(optQuer);

		this.setSize(700, 500);
		// Centers after the final size is set, so the centering uses 700x500.
		Util.center(this);
	}

	/**
	 * Selects the radio buttons matching the predefined size of the current
	 * labyrinth, or clears them if it has none.
	 */
	private void initOptVordefGr() {
		// Requires a non-null graph; every caller runs after a graph has been assigned.
		LabyParam p = graph.getParams();

		if (p.getVordefGr() != null) {
			// Any orientation other than HOCH selects Quer, and any size other than GROSS selects
			// Klein.
			if (p.getAusrichtung() == LabyParam.Ausrichtung.HOCH) {
				optHoch.setSelected(true);
			} else {
				optQuer.setSelected(true);
			}

			if (p.getGroesse() == LabyParam.Groesse.GROSS) {
				optGross.setSelected(true);
			} else {
				optKlein.setSelected(true);
			}
		} else {
			// With both groups cleared, getVordefGr returns null until the user picks an
			// orientation and a size.
			btgGroesse.clearSelection();
			btgAusrichtung.clearSelection();
		}
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Each get... method creates its component once, caches it in the field and returns the
		// same instance on later calls.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnlMain(), BorderLayout.CENTER);
			jContentPane.add(getPnlStatusbar(), BorderLayout.SOUTH);
			jContentPane.add(getPnlService(), BorderLayout.NORTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes pnlMain
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlMain() {
		if (pnlMain == null) {
			pnlMain = new LabyGraphPanel(graph);
			pnlMain.setLayout(new GridBagLayout());
		}
		return pnlMain;
	}

	/**
	 * Quit if MainFrame gets invisible
	 * 
	 */
	public void setVisible(boolean visible) {
		// JFrame's default close action calls setVisible(false), so closing the window ends the
		// whole process here.
		super.setVisible(visible);
		if (!visible)
			System.exit(0);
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
			pnlButtons.add(getCmdParams(), null);
			pnlButtons.add(getOptShowLsg(), null);
			pnlButtons.add(getCmdPrint(), null);
		}
		return pnlButtons;
	}

	/**
	 * This method initializes cmdParams
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCmdParams() {
		if (cmdParams == null) {
			cmdParams = new JButton();
			cmdParams.setName("cmdParams");
			cmdParams.setText("Parameter...");
			cmdParams.setToolTipText("Parameter des Labyrinths ändern");
			cmdParams.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cmdParams_actionPerformed();
				}
			});
		}
		return cmdParams;
	}

	private void cmdParams_actionPerformed() {
		// The dialog starts from the current parameters, and its result is read right after
		// setVisible returns; only an OK state starts a new generation.
		LabyParamDlg dlg = new LabyParamDlg(this, graph.getParams());
		dlg.pack();
		dlg.setResizable(false);
		dlg.setVisible(true);

		if (dlg.getWState() == WState.OK) {
			newLaby(dlg.getParams());
		}

		// Runs even after newLaby has started; at that point the worker is still running and graph
		// is still the old one, so this resyncs to the old parameters and done() resyncs again
		// later.
		initOptVordefGr();
	}

	/**
	 * Shows a status text: either a String, or STATUS_CODE for the
	 * parameter code of the current labyrinth.
	 * 
	 * @param o
	 */
	public void displayStatus(Object o) {
		// Only an Integer equal to STATUS_CODE or a String is accepted; any other Integer, any
		// other type and null all raise IllegalArgumentException.
		if (o instanceof Integer) {
			switch ((Integer) o) {
			case STATUS_CODE:
				pgbProgressBar.setString("Code: " + graph.getParams().toString());
				break;

			default:
				throw new IllegalArgumentException();
			}
		} else if (o instanceof String) {
			pgbProgressBar.setString((String) o);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * This method initializes pnlStatusbar
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlStatusbar() {
		if (pnlStatusbar == null) {
			// A single-row GridLayout stretches the progress bar across the full width of the
			// status bar.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);
			pnlStatusbar = new JPanel();
			pnlStatusbar.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			pnlStatusbar.setLayout(gridLayout);
			pnlStatusbar.add(getPgbProgressBar(), null);
		}
		return pnlStatusbar;
	}

	/**
	 * This method initializes optShowLsg
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getOptShowLsg() {
		if (optShowLsg == null) {
			optShowLsg = new JToggleButton();
			optShowLsg.setName("optShowLsg");
			optShowLsg.setText("Lösung anzeigen");
			optShowLsg.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					optShowLsg_actionPerformed();
				}
			});
		}
		return optShowLsg;
	}

	private void optShowLsg_actionPerformed() {
		// The toggle state is pushed to the panel, then repaint makes it redraw with or without
		// the solution.
		pnlMain.setShowLsg(optShowLsg.isSelected());
		pnlMain.repaint();
	}

	/**
	 * This method initializes cmdPrint
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCmdPrint() {
		if (cmdPrint == null) {
			cmdPrint = new JButton();
			cmdPrint.setName("cmdPrint");
			cmdPrint.setText("Drucken...");
			cmdPrint.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cmdPrint_actionPerformed();
				}
			});
		}
		return cmdPrint;
	}

	private void cmdPrint_actionPerformed() {
		PrinterJob job = PrinterJob.getPrinterJob();
		// The labyrinth panel itself is the Printable, so the printout comes from the same panel
		// that is shown on screen.
		job.setPrintable(pnlMain);
		// printDialog returns false when the user cancels, and then nothing is printed.
		boolean doPrint = job.printDialog();

		if (doPrint) {
			try {
				job.print();
			} catch (PrinterException exception) {
				JOptionPane.showMessageDialog(this, "Drucken fehlgeschlagen: "
						+ exception.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * This method initializes pnlService
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlService() {
		if (pnlService == null) {
			pnlService = new JPanel();
			pnlService.setLayout(new FlowLayout());
			pnlService.add(getPnlButtons(), null);
			pnlService.add(getPnlRandom(), null);
		}
		return pnlService;
	}

	/**
	 * This method initializes pnlRandom
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlRandom() {
		if (pnlRandom == null) {
			// Places Hoch at (1,1), Quer at (1,2), Groß at (2,1) and Klein at (2,2); the generate
			// button sits in column 3 and spans both rows.
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 3;
			gridBagConstraints3.gridheight = 2;
			gridBagConstraints3.gridy = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 2;
			gridBagConstraints2.gridy = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 2;
			gridBagConstraints1.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.gridy = 1;
			pnlRandom = new JPanel();
			pnlRandom.setLayout(new GridBagLayout());
			pnlRandom.add(getOptHoch(), gridBagConstraints4);
			pnlRandom.add(getOptQuer(), gridBagConstraints);
			pnlRandom.add(getOptGross(), gridBagConstraints1);
			pnlRandom.add(getOptKlein(), gridBagConstraints2);
			pnlRandom.add(getCmdGenRnd(), gridBagConstraints3);
		}
		return pnlRandom;
	}

	/**
	 * This method initializes optHoch
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getOptHoch() {
		if (optHoch == null) {
			optHoch = new JRadioButton();
			optHoch.setName("optHoch");
			optHoch.setToolTipText("DIN A4 Hochkant");
			optHoch.setText("Hoch");
		}
		return optHoch;
	}

	/**
	 * This method initializes optQuer
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getOptQuer() {
		if (optQuer == null) {
			optQuer = new JRadioButton();
			optQuer.setName("optQuer");
			optQuer.setToolTipText("DIN A4 Quer");
			optQuer.setText("Quer");
		}
		return optQuer;
	}

	/**
	 * This method initializes optGross
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getOptGross() {
		if (optGross == null) {
			optGross = new JRadioButton();
			optGross.setName("optGross");
			optGross.setToolTipText("Großes Labyrinth");
			optGross.setText("Groß");
		}
		return optGross;
	}

	/**
	 * This method initializes optKlein
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getOptKlein() {
		if (optKlein == null) {
			optKlein = new JRadioButton();
			optKlein.setName("optKlein");
			optKlein.setToolTipText("Kleines Labyrinth");
			optKlein.setText("Klein");
		}
		return optKlein;
	}

	/**
	 * This method initializes cmdGenRnd
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCmdGenRnd() {
		if (cmdGenRnd == null) {
			cmdGenRnd = new JButton();
			cmdGenRnd.setName("cmdGenRnd");
			cmdGenRnd.setToolTipText("Neues Labyrinth erzeugen");
			cmdGenRnd.setText("Generieren");
			cmdGenRnd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cmdGenRnd_actionPerformed();
				}
			});
		}
		return cmdGenRnd;
	}

	/**
	 * @return the predefined size chosen by the radio buttons, or null if
	 *         orientation or size is not selected
	 */
	private LabyParam.VordefGr getVordefGr() {
		// At most one of the four checks can match, because each ButtonGroup allows one selection;
		// if either group has nothing selected, the result stays null.
		LabyParam.VordefGr ret = null;

		if (optHoch.isSelected() && optGross.isSelected()) {
			ret = LabyParam.VordefGr.GROSS_HOCH;
		}
		
		if (optHoch.isSelected() && optKlein.isSelected()) {
			ret = LabyParam.VordefGr.KLEIN_HOCH;
		}
		
		if (optQuer.isSelected() && optGross.isSelected()) {
			ret = LabyParam.VordefGr.GROSS_QUER;
		}
		
		if (optQuer.isSelected() && optKlein.isSelected()) {
			ret = LabyParam.VordefGr.KLEIN_QUER;
		}
		
		return ret;
	}

	private void cmdGenRnd_actionPerformed() {
		// Works on a copy, so the shown graph's parameters are not changed if generation fails.
		LabyParam p = (LabyParam) graph.getParams().clone();

		// Case choice: with no full radio selection, or with the same predefined size as now, only
		// the seed changes; otherwise the new size is set. For example, if the current size is
		// GROSS_HOCH and the user picks Quer and Groß, the first click sets GROSS_QUER and a
		// second click only draws a new seed.
		if (getVordefGr() == null) {
			p.nextSeed();
		} else {
			if (p.getVordefGr() == getVordefGr()) {
				p.nextSeed();
			} else {
				p.setVordefGr(getVordefGr());
			}
		}

		newLaby(p);
	}

	/**
	 * Generates a new labyrinth in the background; the GUI is disabled until
	 * it is done.
	 * 
	 * @param p
	 */
	private void newLaby(LabyParam p) {
		// Disabling all eight controls keeps a second worker from starting while one is running;
		// done() re-enables them.
		enableGui(false);

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		pgbProgressBar.setIndeterminate(true);
		pgbProgressBar.setString("Erzeuge neues Labyrinth...");

		// Every call creates a new worker, because a SwingWorker instance can only be executed
		// once.
		genLabyTask = new GenLabyTask(p);
		genLabyTask.execute();
	}

	private void enableGui(boolean enable) {
		cmdParams.setEnabled(enable);
		cmdGenRnd.setEnabled(enable);
		cmdPrint.setEnabled(enable);
		optShowLsg.setEnabled(enable);
		optGross.setEnabled(enable);
		optKlein.setEnabled(enable);
		optHoch.setEnabled(enable);
		optQuer.setEnabled(enable);
	}

	/**
	 * This method initializes pgbProgressBar
	 * 
	 * @return javax.swing.JProgressBar
	 */
	private JProgressBar getPgbProgressBar() {
		if (pgbProgressBar == null) {
			pgbProgressBar = new JProgressBar();
			pgbProgressBar.setName("pgbProgressBar");
			// This text is shown until initGUI replaces it; setStringPainted is what makes any
			// text visible on the bar.
			pgbProgressBar.setString("Erzeuge neues Labyrinth...");
			pgbProgressBar.setStringPainted(true);
		}
		return pgbProgressBar;
	}

}
