package com.quarelia;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import com.quarelia.util.LocalizedException2;

/**
 * A form of export options for its owner (the export panel that shows it): rows of a label and a control, laid out
 * as {@link FormPanel} lays them out. The subclass builds its rows in buildUi(), fills them from an export request
 * in loadFromConfig and writes them back in saveToConfig.
 */
public abstract class OptionsFormPanel<T> extends FormPanel implements SpecPanel {

	private static final long serialVersionUID = 1L;

	/** The export panel that shows the form. */
	protected final T owner;

	/** Whether the form shows its advanced options. */
	protected final boolean advanced;

	/** Hand this to the controls of the form: a change of any of them counts as a change of the form. */
	protected final ChangeListener changeHandler = changeListener;

	/** The space between the controls of a flow row ({@link #addFlowRow(String)}). */
	protected final int strutWidth = gap * 2;

	/** The space between the rows that the form starts with, for {@link #setCompactLayout(boolean)}. */
	private final int defaultGap = gap;

	protected OptionsFormPanel(T owner, boolean advanced) {
		super(owner);
		this.owner = owner;
		this.advanced = advanced;
	}

	/** The part of the document that the options export. */
	public abstract ExportScope getMode();

	/** Whether the options can be used at all (for the owner's sign-in). */
	protected abstract boolean isAvailable();

	/** Shows the settings of the export request in the form. */
	protected abstract void loadFromConfig(OmniExportRequest doc);

	/** Writes what the form shows into the export request. */
	public abstract void saveToConfig(OmniExportRequest doc) throws LocalizedException2;

	/** Lays the rows closer together (half the usual gap), or back at the usual gap. */
	public void setCompactLayout(boolean compact) {
		setGap(compact ? defaultGap / 2 : defaultGap);
	}

	/** The view of a selector as a row of the form shows it (as {@link #createSelectorView(BaseSelector)}). */
	public TextLabelDisplay createSelectorDisplay(BaseSelector selector) {
		return createSelectorView(selector);
	}

	/** A check box without a text of its own, for a row that has a label. */
	public ThemedCheckBox createPlainCheckBox() {
		return createCheckBox();
	}

	/** A note under the fields of the form, wrapped at the given width in pixels. Returns the row. */
	public JPanel addNote(String text, int width) {
		final JLabel note = createHint(text);
		note.setText("<html><body style='width: " + width + "px'>" + text + "</body></html>");
		return addRow(note);
	}

	/** A note under the fields of the form, in the given colour. Returns the row; hiding it hides the note. */
	public JPanel addNote(String text, Color color) {
		final JLabel note = createHint(text);
		note.setForeground(color);
		return addRow(note);
	}

	/** The bold title of a section of the form, with space above it. */
	public JLabel addSectionHeading(String text) {
		return addSectionTitle(text);
	}

	/** The bold heading of a part of a section, without the space of a section title. Returns the row. */
	public JPanel addSubHeading(String text) {
		return addHeader(text);
	}

	/**
	 * A row with a label whose controls stand one beside the other at their own widths: the caller adds them to the
	 * panel that this returns.
	 */
	public JPanel addFlowRow(String label) {
		final JPanel flow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		flow.setOpaque(false);
		addRow(label, flow);
		return flow;
	}

	/** Brings what the form shows up to date and lays the dialog that holds it out again. */
	protected void refreshDialog() {
		refreshState();
		refreshLayout();
	}
}
