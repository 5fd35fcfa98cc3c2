/*
 * A Context3 that applies no scaling: the scale is fixed at 1.0, the maximum zoom is 100, and each
 * adjust method returns its argument unchanged.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.text.Element;
import javax.swing.text.View;

public class UnscaledContext implements Context3 {

    @Override
    public boolean isScaled() {
        return false;
    }

    @Override
    public int getMaxZoom() {
        return 100;
    }

    /**
     * Ignores the level, so getScale stays 1.0 after any call.
     */
    @Override
    public void setZoomLevel(int value) {
    }

    @Override
    public double getScale() {
        return 1.0;
    }

    @Override
    public double adjustDouble(double value) {
        return value;
    }

    @Override
    public float adjustFloat(float byFloat) {
        return byFloat;
    }

    @Override
    public int adjustIntByY(int value) {
        return value;
    }

    @Override
    public double adjustDoubleByY(double value) {
        return value;
    }

    @Override
    public int adjustInt(int value) {
        return value;
    }

    @Override
    public View wrapView(Element elem, View view) {
        return view;
    }

    /**
     * Ignores type and depth and always hosts the supplied component in a ComponentHostView bound
     * to this context, while wrapView hands views back untouched.
     */
    @Override
    public View createView(Element elem, int type, int depth, ValueSource<Component> comp) {
        return new ComponentHostView(this, elem, comp);
    }
}
