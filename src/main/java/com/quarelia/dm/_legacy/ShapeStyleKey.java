/*
 * Holds a shape together with its fill colour, stroke colour and stroke width; two keys are equal
 * when all three style values match and ShapeGeometry.shapesEqual judges the shapes equal.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ShapeGeometry;

import java.awt.Color;
import java.awt.Shape;

/**
 * A key identifying a shape with a certain style
 */
class ShapeStyleKey {
    private final Color fillColor;
    private final Color strokeColor;
    private final float strokeWidth;
    
    final Shape shape;
    
    ShapeStyleKey(final Color fillColor, final Color strokeColor, final float strokeWidth, final Shape shape) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.shape = shape;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ShapeStyleKey)) {
            return false;
        }
        final ShapeStyleKey that = (ShapeStyleKey) obj;
        
        // Both colours are dereferenced, so this key's colours must be non-null; the width is
        // compared with ==, so a NaN width never matches.
        return fillColor.equals(that.fillColor)
                && strokeColor.equals(that.strokeColor)
                && strokeWidth == that.strokeWidth
                && ShapeGeometry.shapesEqual(shape, that.shape);
    }
}
