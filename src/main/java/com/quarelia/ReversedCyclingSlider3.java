/*
 * Decimal slider with an inverted value: reading subtracts the stored value from the maximum, and
 * writing stores the maximum minus the requested value, so the two cancel out. Before painting,
 * the graphics are handed to the fade, and the slider paints on what it returns.
 */
package com.quarelia;

import java.awt.Graphics;

import com.quarelia.pub.SessionView;

class ReversedCyclingSlider3
extends DecimalSlider {
    final ComponentFade fade;
    final ComponentFactory4 owner;

    ReversedCyclingSlider3(ComponentFactory4 componentFactory4, String defaultValue, SessionView lowerLabel, Property midLabel, double maxValue, double minValue, double currentValue, String secondary, String value, String minorTicks, double majorTicks, Curve curve, ComponentFade componentFade) {
        super(defaultValue, lowerLabel, midLabel, maxValue, minValue, currentValue, secondary, value, minorTicks, majorTicks, curve);
        this.owner = componentFactory4;
        this.fade = componentFade;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(this.fade.applyFade(graphics));
    }

    @Override
    public double getCurrentValue() {
        double d = super.getCurrentValue();
        return this.getMaxValue() - d;
    }

    /**
     * A maximum of 8 with 2 requested stores 6, and getCurrentValue returns 8 - 6 = 2.
     */
    @Override
    protected void setCurrentValue(double d) {
        super.setCurrentValue(this.getMaxValue() - d);
    }
}
