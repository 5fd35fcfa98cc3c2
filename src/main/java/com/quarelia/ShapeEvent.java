/*
 * Event object carrying either a pair of shapes or a point from an AWT component. The shorter
 * constructors pass null for whichever part they leave out, so the getters can return null.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.Shape;
import java.util.EventObject;

public class ShapeEvent extends EventObject {
    private Shape primaryShape;
    private Shape secondaryShape;
    private Point point;

    public ShapeEvent(Component source, Shape primaryShape, Shape secondaryShape) {
        this(source, primaryShape, secondaryShape, null);
    }

    public ShapeEvent(Component source, Point point) {
        this(source, null, null, point);
    }

    /**
     * All fields are set only here; the class offers no setters, so values stay as they were
     * given.
     */
    public ShapeEvent(Component source, Shape primaryShape, Shape secondaryShape, Point point) {
        super(source);
        this.primaryShape = primaryShape;
        this.secondaryShape = secondaryShape;
        this.point = point;
    }

    public Shape getPrimaryShape() {
        return primaryShape;
    }

    public Shape getSecondaryShape() {
        return secondaryShape;
    }

    public Point getPoint() {
        return point;
    }
}
