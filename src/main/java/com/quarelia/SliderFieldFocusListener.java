/*
 * When the field loses focus while the owner is enabled and its valid flag is false, the owner is
 * refreshed from its slider.
 */
package com.quarelia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SliderFieldFocusListener extends FocusAdapter {
    final SliderFieldPanel owner;

    SliderFieldFocusListener(SliderFieldPanel panel) {
        this.owner = panel;
    }

    @Override
    public void focusLost(FocusEvent event) {
        if (this.owner.isEnabled() && !this.owner.valid) {
            this.owner.updateFromSlider();
        }
    }
}
