package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows the colour picker's buttons again when its auto-apply box is switched (the apply button shows only without it). */
class AutoApplyChangeListener implements ChangeListener
{
	final ColourPickerPanel target;

	AutoApplyChangeListener(final ColourPickerPanel target) {
		this.target = target;
	}

	@Override
	public void stateChanged(final ChangeEvent changeEvent) {
		this.target.updateButtons();
	}
}
