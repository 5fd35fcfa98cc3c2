package com.quarelia;

/**
 * A header label of a view (OverallValueView): a text label whose text can be overridden and that can be shown
 * raised, with a label of its own beside the base text.
 */
public class LabelPanel extends TextLabelDisplay {

	public LabelPanel(final String baseText, final String labelText, final boolean labelIsFullText, final String iconName) {
		super(baseText, labelText, labelIsFullText, iconName);
	}

	/** Sets the label that goes with the base text, and the tooltip that explains it. */
	public void setLabel(final String labelText, final String tooltip) {
		setLabel(labelText, false);
		setTooltipOverride(tooltip);
	}
}
