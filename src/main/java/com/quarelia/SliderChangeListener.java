package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener implements ChangeListener {

	final IDecimalSlider slider;

	SliderChangeListener(IDecimalSlider slider) {
		this.slider = slider;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		slider.syncValue();
	}

}
