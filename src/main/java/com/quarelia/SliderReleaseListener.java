package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Commits the slider's value and ends its adjustment
class SliderReleaseListener implements ActionListener {
	final SliderPanel owner;
	SliderReleaseListener(SliderPanel owner) {
		this.owner = owner;
	}
	@Override public void actionPerformed(ActionEvent ae) {
		// Commit the value
		this.owner.slider.controller.commit();
		
		// No longer adjusting
		this.owner.slider.setValueIsAdjusting(false);

	}
}
