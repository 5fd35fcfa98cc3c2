/*
 * Forwards every slider change event to the owning panel's updateFromSlider; the listener holds no
 * state beyond that panel reference.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderFieldPanelListener implements ChangeListener {
    final SliderFieldPanel owner;

    SliderFieldPanelListener(SliderFieldPanel sliderFieldPanel) {
        this.owner = sliderFieldPanel;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        this.owner.updateFromSlider();
    }
}
