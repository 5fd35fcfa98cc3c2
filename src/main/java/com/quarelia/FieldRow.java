package com.quarelia;

import javax.swing.JPanel;

/**
 * A row of the {@link FieldSelectionPanel}: one field of the model, with the result function or the breakdown
 * chosen for it. The panel builds one per field (a simple or an advanced row), fills it from the saved results,
 * counts the active rows and resets them; each kind of row lays out and keeps its own controls.
 */
public abstract class FieldRow extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The panel that holds this row. */
	protected FieldSelectionPanel parentPanel;

	public void setParentPanel(FieldSelectionPanel parentPanel) {
		this.parentPanel = parentPanel;
	}

	/** The size of the row's text and the space between its controls, as the panel's other rows have them. */
	protected float textSize;
	protected int gap;
	protected int verticalGap;

	/**
	 * Sets the size of the row's text and the horizontal and vertical space between its controls (as
	 * BasePanel.configure does for a form), and lays the row out again.
	 */
	public void configure(float textSize, int gap, int verticalGap) {
		this.textSize = textSize;
		this.gap = gap;
		this.verticalGap = verticalGap;
		setBorder(javax.swing.BorderFactory.createEmptyBorder(verticalGap, gap, verticalGap, gap));
		if (getFont() != null) {
			setFont(getFont().deriveFont(textSize));
		}
		revalidate();
	}

	/** Shows the result function saved for the row's field. */
	public abstract void applyFunction(FunctionRule function);

	/** Shows the breakdown saved for the row's field. */
	public abstract void applySettings(Breakdown breakdown);

	/** The result function chosen in the row, to be saved. */
	public abstract FunctionRule getFunction();

	/** The breakdown chosen in the row, to be saved. */
	public abstract Breakdown getSettings();

	/** Puts the row back to its unchosen state, expanded where {@code expand} is set. */
	public abstract void reset(boolean expand, boolean notify);

	/** Whether the field is chosen (as a result or a breakdown). */
	public abstract boolean isActive();

	public abstract void setActive(boolean active, boolean notify);

	/** Shows or hides the row's controls according to whether any field is chosen. */
	public abstract void refreshVisibility(boolean anySelected);
}
