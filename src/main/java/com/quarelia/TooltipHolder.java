/*
 * Popup label whose displayed text is read from the owner's value-field tooltip on every request.
 */
package com.quarelia;

class TooltipHolder extends PopupLabel {

	final LabeledPanel owner;

	TooltipHolder(LabeledPanel owner, String tooltipText) {
		super(tooltipText);
		this.owner = owner;
	}

	@Override
	protected String getDisplayText() {
		return owner.valueField.getToolTipText();
	}
}
