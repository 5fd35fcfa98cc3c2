package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the value of the slider of a slider field in its text field as the slider moves.
 */
class SliderStateListener implements ChangeListener {

	final DecimalSliderField owner;

	SliderStateListener(DecimalSliderField owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.refreshText();
	}
}
