package com.quarelia;

import java.awt.Dimension;

import com.quarelia.util.ThreadLocalFormat;

class DateComboSlider$2
extends IValidatedTextField {
    final DateComboSlider this$0;

    DateComboSlider$2(DateComboSlider dateComboSlider, ThreadLocalFormat threadLocalFormat, String defaultValue, Object n) {
        super(threadLocalFormat, defaultValue, n);
        this.this$0 = dateComboSlider;
    }

    @Override
    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        Dimension dimension2 = dimension;
        dimension2.width += 14;
        dimension2.width = Math.max(dimension2.width, 75);
        return dimension2;
    }
}
