/*
 * On an action, stores the slider's entered value, then has the slider refresh its components so
 * they show it.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SliderActionListener3 implements ActionListener {

	final IDecimalSlider slider;

	SliderActionListener3(IDecimalSlider slider) {
		this.slider = slider;
	}

	public void actionPerformed(ActionEvent e) {
		slider.setValue(slider.getEnteredValue());
		slider.updateComponents();
	}
}
