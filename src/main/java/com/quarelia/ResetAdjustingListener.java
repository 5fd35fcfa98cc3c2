/*
 * Clears the owner slider's adjusting flag when an action fires, ending an adjustment in progress.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAdjustingListener implements ActionListener {
	final SliderPanel owner;

	ResetAdjustingListener(SliderPanel owner) {
		this.owner = owner;
	}

	@Override
    public void actionPerformed(ActionEvent e) {
		owner.slider.setValueIsAdjusting(false);
	}
}
