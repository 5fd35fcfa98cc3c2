/*
 * A validated text field, built from a shared format and its allowed characters, that keeps the
 * SliderFieldPanel it was made for.
 */
package com.quarelia;

import java.awt.Dimension;

import com.quarelia.util.ThreadLocalFormat;

class FloatColumnField
extends IValidatedTextField {
    final SliderFieldPanel owner;

    FloatColumnField(SliderFieldPanel sliderFieldPanel, ThreadLocalFormat threadLocalFormat, String allowedChars) {
        super(threadLocalFormat, allowedChars);
        this.owner = sliderFieldPanel;
    }

    /**
     * The minimum size equals the preferred size, so a layout never squeezes the field below its
     * natural width.
     */
    @Override
    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }
}
