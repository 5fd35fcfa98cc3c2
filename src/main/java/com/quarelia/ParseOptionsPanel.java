package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.quarelia.util.ContextualException;

/**
 * The options of one kind of input that the parse panel reads (OverlayPanel for overlays): a panel of labelled
 * rows, built once it is first shown, that shows the options of a file's settings, saves them back, and tells its
 * listeners when the user changed them.
 */
public abstract class ParseOptionsPanel extends JPanel implements ActionListener {

	/** Where the options are read from when they come from a selection rather than from the file. */
	public interface SelectionSource {
		/** True where the options are taken from the selection. */
		boolean isActive();

		/** The selected content that the options are read from. */
		Resource2 getResource() throws ContextualException;
	}

	/** No selection to read from: the options come from the file. */
	private static final SelectionSource NO_SELECTION = new SelectionSource() {
		@Override
		public boolean isActive() {
			return false;
		}

		@Override
		public Resource2 getResource() {
			return null;
		}
	};

	/** The property that changes each time the user changes the options. */
	public static final String OPTIONS_PROPERTY = "options";

	/** The font size of the panel's controls (as FormPanel's). */
	protected float textSize = 11.0f;

	protected final ParsePanel parsePanel;
	protected final boolean readOnly;
	/** The panel has no selection source of its own: its options come from the file. */
	protected SelectionSource selectionSource = NO_SELECTION;

	private FileDataSource input;
	private boolean built;

	public ParseOptionsPanel(final ParsePanel parsePanel, final boolean readOnly) {
		super();
		this.parsePanel = parsePanel;
		this.readOnly = readOnly;
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/** Creates the rows of the panel; runs once, when the panel is first shown. */
	protected abstract void createComponents() throws PanelException;

	/** Shows the options of {@code settings} in the panel. */
	protected abstract void populateFrom(FileDataSource settings);

	/** Stores the options shown in the panel into {@code settings}. */
	public abstract void saveOptions(FileDataSource settings) throws ContextualException;

	/** Where the options of this kind of input come from. */
	public abstract OverlaySource getOverlaySource();

	/** True where the input is a file that these options apply to. */
	protected abstract boolean isValidSelection();

	@Override
	public void addNotify() {
		super.addNotify();
		if (!built) {
			built = true;
			try {
				createComponents();
			}
			catch (PanelException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
			if (input != null) {
				populateFrom(input);
			}
			updateVisibility();
		}
		onShow();
	}

	/** The panel was shown (added to a window); a panel that reads its options from the selection reads them here. */
	protected void onShow() {
	}

	/** The settings of the file that the panel shows options for (null before one is set). */
	public FileDataSource getInput() {
		return input;
	}

	/** Shows the options of the file's settings. */
	public void setInput(final FileDataSource input) {
		this.input = input;
		if (built && input != null) {
			populateFrom(input);
			updateVisibility();
		}
	}

	/** Shows and hides the rows that depend on the options; runs after building and after each change. */
	protected void updateVisibility() {
		setEnabled(!readOnly);
	}

	/** A control of the panel was used: the options changed. */
	@Override
	public void actionPerformed(final ActionEvent e) {
		updateVisibility();
		notifyChanged();
	}

	/** Tells the panel's property listeners (the parse panel) that the options shown have changed. */
	protected void notifyChanged() {
		firePropertyChange(OPTIONS_PROPERTY, false, true);
	}

	/** Lays the panel out again after rows were shown or hidden. */
	protected void relayout() {
		revalidate();
		repaint();
	}

	/** A row of the panel: the caption, then the field. */
	protected JPanel createLabeledPanel(final String caption, final Component field) {
		final JPanel row = new JPanel(new BorderLayout(4, 0));
		row.setOpaque(false);
		row.add(new JLabel(caption), BorderLayout.WEST);
		row.add(field, BorderLayout.CENTER);
		add(row);
		return row;
	}

	/** A combo box as a field of a row. */
	protected JComponent wrapCombo(final JComponent combo) {
		combo.setEnabled(!readOnly);
		return combo;
	}

	/** A check box list as a field of a row. */
	protected JComponent wrapList(final JComponent list) {
		list.setEnabled(!readOnly);
		return list;
	}

	/** A radio button of the panel; choosing it counts as a change of the options. */
	protected RadioOption createRadio(final String text) {
		final RadioOption b = new RadioOption(text);
		b.setOpaque(false);
		b.setEnabled(!readOnly);
		b.addActionListener(this);
		return b;
	}

	/** Two radio buttons side by side, or one above the other. */
	protected JPanel createRadioRow(final Component first, final Component second, final boolean vertical) {
		final JPanel row = new JPanel();
		row.setOpaque(false);
		row.setLayout(vertical ? new BoxLayout(row, BoxLayout.Y_AXIS) : new FlowLayout(FlowLayout.LEFT, 4, 0));
		row.add(first);
		row.add(second);
		return row;
	}

	/** An editor with its button, the button after the editor or before it. */
	protected JPanel createEditorRow(final Component editor, final Component button, final boolean buttonAfter) {
		final JPanel row = new JPanel(new BorderLayout(4, 0));
		row.setOpaque(false);
		row.add(editor, BorderLayout.CENTER);
		row.add(button, buttonAfter ? BorderLayout.EAST : BorderLayout.WEST);
		return row;
	}

	/** The last row of the panel: a filler, then the row below it. */
	protected JPanel createFooter(final Component filler, final Component content) {
		final JPanel footer = new JPanel(new BorderLayout());
		footer.setOpaque(false);
		footer.add(filler, BorderLayout.CENTER);
		footer.add(content, BorderLayout.SOUTH);
		add(footer);
		return footer;
	}
}
