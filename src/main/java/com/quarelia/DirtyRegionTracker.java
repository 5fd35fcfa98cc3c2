/*
 * Works out the screen area to repaint when the tracked shape is replaced. Subclasses paint the
 * shape, and getDirtyBounds must see each new shape so that lastShape stays current.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

public abstract class DirtyRegionTracker {
    
    protected Shape lastShape;

    public abstract void paint(final Graphics g);

    /**
     * The one instance that is handed to every caller for "nothing changed", so a caller that
     * alters it changes later results.
     */
    private static final Rectangle emptyBounds = new Rectangle();

    public DirtyRegionTracker() {
    }
    
    public Rectangle getDirtyBounds(final Shape shape) {
        final boolean hasCachedState = ComponentUtils.getCachedState() != null;
        // Shapes are compared by reference, so an equal but distinct shape still produces a
        // repaint area.
        if (shape == this.lastShape) {
            return emptyBounds;
        }
        Rectangle lastBounds;
        if (this.lastShape == null) {
            lastBounds = shape.getBounds();
            if (hasCachedState) {
                lastBounds.grow(1, 1);
                this.lastShape = shape;
                return lastBounds;
            }
        }
        if (shape == null) {
            lastBounds = this.lastShape.getBounds();
            if (!hasCachedState) {
                lastBounds = shape.getBounds().union(this.lastShape.getBounds());
            }
        } else {
            // Example: old (0,0,10,10) and new (5,5,10,10) give the union (0,0,15,15), which grows
            // to (-1,-1,17,17) below.
            lastBounds = shape.getBounds().union(this.lastShape.getBounds());
        }
        lastBounds.grow(1, 1);
        this.lastShape = shape;
        return lastBounds;
    }
}
