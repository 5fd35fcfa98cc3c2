/*
 * Forwards each slider change to the panel as a step notification without moving the slider again.
 */
package com.quarelia.standardviews;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener implements ChangeListener {
	
	final StepSliderPanel owner;
	
	SliderChangeListener(StepSliderPanel owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent e) {
		owner.setStepAndNotify(owner.getStep(), false);
	}
	
}
