package com.quarelia;

import java.awt.Dimension;

import com.quarelia.util.ThreadLocalFormat;

class FloatColumnComboSlider$2
extends IValidatedTextField {
    final SliderFieldPanel this$0;

    FloatColumnComboSlider$2(SliderFieldPanel sliderFieldPanel, ThreadLocalFormat threadLocalFormat, String defaultValue) {
        super(threadLocalFormat, defaultValue);
        this.this$0 = sliderFieldPanel;
    }

    @Override
    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }
}
