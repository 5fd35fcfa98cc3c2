package com.quarelia;

import java.awt.Component;

import javax.swing.text.Element;
import javax.swing.text.View;

/**
 * The zoom of a document view: the scale that its views paint at, and the conversion of sizes to
 * it ({@link UnscaledContext} is the one at 100%).
 */
public interface Context3
{
    boolean isScaled();

    int getMaxZoom();

    void setZoomLevel(int value);

    double getScale();

    double adjustDouble(double value);

    float adjustFloat(float value);

    int adjustIntByY(int value);

    double adjustDoubleByY(double value);

    int adjustInt(int value);

    View wrapView(Element elem, View view);

    /** A view that hosts the component that comp gives, for the element at the given type and depth. */
    View createView(Element elem, int type, int depth, ValueSource<Component> comp);
}
