package com.quarelia;

import java.awt.Component;

import javax.swing.text.Element;
import javax.swing.text.View;

/**
 * The zoom of a document view panel: its views paint at the panel's resolution (dpiX across, dpiY down, in percent),
 * as {@link UnscaledContext} paints at 100%.
 */
public class DocumentPainter implements Context3 {

    private final DocumentViewPanel panel;

    /** The zoom level set on the view, in percent; the panel's horizontal resolution until one is set. */
    private int zoomLevel = -1;

    public DocumentPainter(DocumentViewPanel panel) {
        this.panel = panel;
    }

    private int getZoomX() {
        return zoomLevel > 0 ? zoomLevel : panel.dpiX;
    }

    private int getZoomY() {
        return zoomLevel > 0 ? zoomLevel : panel.dpiY;
    }

    @Override
    public boolean isScaled() {
        return getZoomX() != 100 || getZoomY() != 100;
    }

    @Override
    public int getMaxZoom() {
        return Math.max(getZoomX(), getZoomY());
    }

    @Override
    public void setZoomLevel(int value) {
        this.zoomLevel = value;
    }

    @Override
    public double getScale() {
        return getZoomX() / 100.0;
    }

    @Override
    public double adjustDouble(double value) {
        return value * getZoomX() / 100.0;
    }

    @Override
    public float adjustFloat(float value) {
        return value * getZoomX() / 100f;
    }

    @Override
    public int adjustIntByY(int value) {
        return Math.round(value * getZoomY() / 100f);
    }

    @Override
    public double adjustDoubleByY(double value) {
        return value * getZoomY() / 100.0;
    }

    @Override
    public int adjustInt(int value) {
        return Math.round(value * getZoomX() / 100f);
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
