package com.quarelia;

import java.awt.Dimension;

import com.quarelia.util.ThreadLocalFormat;

class FloatColumnComboSlider$2
extends IValidatedTextField {
    final SliderFieldPanel owner;

    FloatColumnComboSlider$2(SliderFieldPanel sliderFieldPanel, ThreadLocalFormat threadLocalFormat, String allowedChars) {
        super(threadLocalFormat, allowedChars);
        this.owner = sliderFieldPanel;
    }

    @Override
    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }
}
