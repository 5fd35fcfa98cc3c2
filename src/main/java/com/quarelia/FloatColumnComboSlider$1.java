package com.quarelia;

import java.awt.Dimension;

class FloatColumnComboSlider$1
extends IDecimalSlider {
    final SliderFieldPanel this$0;

    FloatColumnComboSlider$1(SliderFieldPanel sliderFieldPanel, String defaultValue, double minValue, double maxValue, double currentValue, String secondary, String value, String minorTicks, double majorTicks, double dataBinding) {
        super(defaultValue, minValue, maxValue, currentValue, secondary, value, minorTicks, majorTicks, dataBinding);
        this.this$0 = sliderFieldPanel;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        dimension.width = 120;
        return dimension;
    }
}
