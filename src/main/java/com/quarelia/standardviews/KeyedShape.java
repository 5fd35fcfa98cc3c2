/*
 * Pairs an identifying key with a java.awt Shape. Every Shape query is forwarded to the wrapped
 * shape, while equality and hashing use only the key. Blending two keyed shapes hands the geometry
 * to Interpolator.interpolateShape and builds a new key from the source keys and the blend
 * fraction.
 */
package com.quarelia.standardviews;

import com.quarelia.util.DataException;
import com.quarelia.util.Interpolator;
import com.quarelia.util.Interpolator2;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;

/**
 * WRAPPER FOR SHAPE WITH ID VALUE
 */
public class KeyedShape implements Shape,Interpolator2<KeyedShape> {

    /**
     * Identity of the shape; equals and hashCode call methods on it, so it must be non-null for
     * either to work.
     */
    public final Object key;
    public final Shape shape;

    public KeyedShape(Object id,Shape shape) {
        this.key = id;
        this.shape = shape;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when their keys are equal, whatever their shapes; an object of
        // any other type is never equal.
        return o instanceof KeyedShape ? ((KeyedShape)o).key.equals(key) : false;
    }

    @Override
    public int hashCode() {
        // Depends only on the key (twice its hash), so equal keys give equal hash codes, as equals
        // requires.
        return key.hashCode() + key.hashCode();
    }

    /**
     * DELEGATING METHODS
     */

    @Override
    public boolean contains(double x,double y) {
        // Each Shape method below forwards unchanged to the wrapped shape, so geometry queries see
        // only that shape and never the key.
        return shape.contains(x,y);
    }

    @Override
    public boolean contains(Point2D p) {
        return shape.contains(p);
    }

    @Override
    public boolean contains(double x,double y,double w,double h) {
        return shape.contains(x,y,w,h);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return shape.contains(r);
    }

    @Override
    public Rectangle getBounds() {
        return shape.getBounds();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return shape.getBounds2D();
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return shape.getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at,double flatness) {
        return shape.getPathIterator(at,flatness);
    }

    @Override
    public boolean intersects(double x,double y,double w,double h) {
        return shape.intersects(x,y,w,h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return shape.intersects(r);
    }

    /**
     * Blends this shape with the other by the given fraction.
     * When not covarying, the fraction is reversed.
     * The result is keyed by the source keys and the fraction.
     *
     * @param otherValue may be null
     * @return the blended shape, or null if no shape results
     */
    @Override
    public KeyedShape interpolate(KeyedShape otherValue,double fractionToOther,boolean covarying) throws DataException {
        // A non-covarying call becomes a covarying one with the fraction reversed, e.g. 0.25
        // becomes 0.75, so below covarying is always true and the keys hold the reversed fraction.
        if (!covarying) return this.interpolate(otherValue, 1-fractionToOther, true);

        if (otherValue == null) {
            // With no other shape the blend runs against null, and the result key puts the
            // fraction first, then this key.
            Shape s = Interpolator.interpolateShape(shape, null, fractionToOther, covarying);
            if (s == null) return null;
            return new KeyedShape
                (
                 Arrays.asList(
                               new Double(fractionToOther), key
                               ),
                 s
                 );
        } else {
            Shape s = Interpolator.interpolateShape(shape,otherValue.shape,fractionToOther,covarying);
            // A null blended shape gives no keyed shape at all, not an empty one.
            if (s == null) return null;
            // The key lists this key, then the other key, then the fraction, so swapping the two
            // sources or changing the fraction gives a different key.
            return new KeyedShape
                (
                 Arrays.asList(
                               key,
                               otherValue.key,
                               new Double(fractionToOther)
                               ),
                 s
                 );
        }
    }

}
