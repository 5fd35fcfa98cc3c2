/*
 * Action listener that applies the slider's current value whenever an action fires; the owning
 * options object is only stored here.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SliderActionListener implements ActionListener {
    final IDecimalSlider slider;
    final AppOptions owner;
    SliderActionListener(AppOptions owner, IDecimalSlider slider) {
        this.owner = owner;
        this.slider = slider;
    }
    @Override
	public void actionPerformed(ActionEvent e) {
        this.slider.applyValue();
    }
}
