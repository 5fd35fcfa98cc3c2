/*
 * A decimal slider, built from its range, three labels, start value and step, that keeps its
 * SliderFieldPanel and has a fixed preferred width.
 */
package com.quarelia;

import java.awt.Dimension;

class FloatColumnSlider
extends IDecimalSlider {
    final SliderFieldPanel owner;

    FloatColumnSlider(SliderFieldPanel sliderFieldPanel, String title, double min, double mid, double max, String minLabel, String midLabel, String maxLabel, double initial, double step) {
        super(title, min, mid, max, minLabel, midLabel, maxLabel, initial, step);
        this.owner = sliderFieldPanel;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        // Only the width is fixed, at 120; the height stays as the superclass computes it.
        dimension.width = 120;
        return dimension;
    }
}
