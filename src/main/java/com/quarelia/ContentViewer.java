package com.quarelia;

import java.awt.Component;

import javax.swing.text.Element;
import javax.swing.text.View;

/**
 * The zoom of a content panel's views ({@link ContentPanel}): they paint at the zoom level set on the panel, 100% until
 * one is set, where {@link UnscaledContext} keeps to 100%.
 */
public class ContentViewer implements Context3 {

    /** The zoom level, in percent. */
    private int zoomLevel = 100;

    @Override
    public boolean isScaled() {
        return zoomLevel != 100;
    }

    @Override
    public int getMaxZoom() {
        return zoomLevel;
    }

    @Override
    public void setZoomLevel(int value) {
        if (value > 0) {
            this.zoomLevel = value;
        }
    }

    @Override
    public double getScale() {
        return zoomLevel / 100.0;
    }

    @Override
    public double adjustDouble(double value) {
        return value * zoomLevel / 100.0;
    }

    @Override
    public float adjustFloat(float value) {
        return value * zoomLevel / 100f;
    }

    @Override
    public int adjustIntByY(int value) {
        return adjustInt(value);
    }

    @Override
    public double adjustDoubleByY(double value) {
        return adjustDouble(value);
    }

    @Override
    public int adjustInt(int value) {
        return Math.round(value * zoomLevel / 100f);
    }

    @Override
    public View wrapView(Element elem, View view) {
        return view;
    }

    @Override
    public View createView(Element elem, int type, int depth, ValueSource<Component> comp) {
        return new ComponentHostView(this, elem, comp);
    }
}
