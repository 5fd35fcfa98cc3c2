/*
 * Holds the display text and on-screen outline of a tag owned by an Attribute2. The text is
 * formatted once from the owner's term and then cached, while the outline comes from a WrappedText
 * transform placed at an integer offset. setTransform and setOffset store these inputs, and
 * updateShape must run after them to rebuild the shape that getShape returns. The transform, the
 * offsets and the shape are read and written while holding this object's monitor.
 */
package com.quarelia.standardviews;

import com.quarelia.Term;
import com.quarelia.WrappedText;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.SharedView;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class ShapeLayout {
    public ShapeLayout(final Attribute2 owner) {
        this.owner = owner;
    }
    
    /**
     * On the first call with a non-null term the text is cached, and later calls return it even
     * when a different SharedView is passed. A null term returns null and caches nothing, so the
     * term is asked for again next time.
     */
    String getText(final SharedView sharedView) {
        if (this.text == null) {
            final Term term = this.owner.getTerm();
            if (term == null) {
                return null;
            }
            this.text = term.format(false, false, Integer.MAX_VALUE, sharedView.measures.measures);
        }
        return this.text;
    }

    /** The value the tag is sorted by: its text under the given style. */
    String getSortValue(final SharedView sharedView) {
        return getText(sharedView);
    }

    WrappedText getTransform() {
        synchronized (this) {
            return this.transform;
        }
    }
    
    int getOffsetX() {
        synchronized (this) {
            return this.offsetX;
        }
    }
    
    int getOffsetY() {
        synchronized (this) {
            return this.offsetY;
        }
    }
    
    void setTransform(final WrappedText transform) {
        synchronized (this) {
            this.transform = transform;
        }
    }
    
    /**
     * Clearing the shape makes getShape return null until updateShape rebuilds it at the new
     * offset.
     */
    void setOffset(final int offsetX, final int offsetY) {
        synchronized (this) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.shape = null;
        }
    }
    
    /**
     * Without a transform, the current shape is left as it is. Otherwise the outline is moved by
     * the offsets: with offsets (10, 5), the outline's point (0, 0) lands at (10, 5).
     */
    void updateShape() {
        synchronized (this) {
            if (this.transform == null) {
                return;
            }
            final Shape glyphVector = this.transform.getOutline();
            final AffineTransform affineTransform = new AffineTransform();
            affineTransform.translate(this.offsetX, this.offsetY);
            this.shape = affineTransform.createTransformedShape(glyphVector);
        }
    }
    
    public Shape getShape() {
        synchronized (this) {
            return this.shape;
        }
    }
    
    public final Attribute2 owner;
    private WrappedText transform;
    private String text;
    private int offsetX;
    private int offsetY;
    private Shape shape;
    static {
        if (getSharedArgs() == null) {
            setSharedArgs(new String[2]);
        }
    }
    private static String[] sharedArgs;
    public static void setSharedArgs(final String[] sharedArgs) {
	ShapeLayout.sharedArgs = sharedArgs;
    }
    public static String[] getSharedArgs() {
	return sharedArgs;
    }
}
