/*
 * Raises the slider by a tenth of its range, capped at the maximum; with range 0 to 50 and value
 * 48, it goes to 50.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SliderIncrementListener implements ActionListener {
	final IDecimalSlider slider;
	SliderIncrementListener(IDecimalSlider slider) {
		this.slider = slider;
	}
	@Override public void actionPerformed(ActionEvent e) {
		double extent = (slider.getMaximum() - slider.getMinimum()) * 0.1;
		slider.setValue(Math.min(slider.getValue() + extent, slider.getMaximum()));
	}
}
