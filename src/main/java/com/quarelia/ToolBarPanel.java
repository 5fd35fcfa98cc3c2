package com.quarelia;

/**
 * A tool bar laid out as a form: rows of a label and its control (ViewOptionsPanel2), in the text size and gaps of the
 * theme's tool bar style.
 */
public class ToolBarPanel extends FormPanel {

	private static final long serialVersionUID = 1L;

	/** Whether a control of the tool bar changed since it was last laid out. */
	private boolean changed;

	/** Takes the text size and the gaps between the columns and the rows (see {@link Theme#getToolBarStyle()}). */
	public void applyStyle(float fontSize, int horizontalGap, int verticalGap) {
		setMetrics(fontSize, horizontalGap, verticalGap);
	}

	/** Marks a control of the tool bar as changed (its text, for one), so that {@link #refreshLayout()} lays it out. */
	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/** Lays the tool bar out again where a control of it changed. */
	@Override
	public void refreshLayout() {
		if (changed) {
			changed = false;
			super.refreshLayout();
		}
	}
}
