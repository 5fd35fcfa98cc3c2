package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener implements ChangeListener {

	final IDecimalSlider slider;

	final DateVariableUi$1 owner;

	SliderChangeListener(IDecimalSlider slider) {
		this.slider = slider;
		this.owner = null;
	}

	SliderChangeListener(final DateVariableUi$1 owner) {
		this.slider = null;
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (owner != null) {
			if (owner.ui.slider.getValueIsAdjusting() == false){
				owner.refresh();
			}
			return;
		}
		slider.syncValue();
	}

}
