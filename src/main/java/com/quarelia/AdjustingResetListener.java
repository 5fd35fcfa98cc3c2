package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Resets the slider model and ends value adjustment when an action is performed. */
class AdjustingResetListener implements ActionListener {
    final SliderFieldPanel owner;

    AdjustingResetListener(SliderFieldPanel owner) {
        this.owner = owner;
    }

    @Override public void actionPerformed(ActionEvent ev) {
        owner.slider.getModel().reset();
        owner.slider.setValueIsAdjusting(false);
    }
}
