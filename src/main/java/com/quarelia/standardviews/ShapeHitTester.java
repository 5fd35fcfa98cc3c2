/*
 * Hit-tests a movable shape against shapes already placed. setShape must come first, because it
 * builds the current ShapeQuadTree that the other methods use. hitTest moves the shape to a point
 * and returns false once it overlaps an indexed shape found near its bounds. updatePosition fixes
 * the shape at a point and adds it to the index. hitShape keeps the last overlapped shape, so the
 * next test tries it before querying the index.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import java.awt.Rectangle;
import java.awt.Shape;

public class ShapeHitTester extends ClickableArea<Shape> {

    public final QuadTree<ShapeQuadTree> spatialIndex;
    private ShapeQuadTree currentShape = null;
    private ShapeQuadTree hitShape = null;

    public ShapeHitTester(final Rectangle bounds) {
        super(bounds);
        spatialIndex = new QuadTree<ShapeQuadTree>(bounds);
        if (Bean.getCurrent() == null) {
            ClickableArea.setSharedKey("");
        }
    }
    public void setShape(final Shape shape, final int resolution) {
        currentShape = ShapeQuadTree.fromShape(shape, resolution);
        hitShape = null;
    }
    @Override
    protected Rectangle getHitBounds() {
        return currentShape.getBounds();
    }
    @Override
    protected boolean hitTest(final int x, final int y) {
        final String state = ClickableArea.getSharedKey();
        currentShape.setOffset(x, y);

        // Is this point already inside a tested shape?
        if (hitShape != null) {
            if (currentShape.overlaps(hitShape)) {
                return false; // don't recalculate
            }
            // The cached shape no longer overlaps, so it is dropped before the quadtree search.
            hitShape = null;
        }

        // Use quadtree to find and test any approx bounds hit
        for (final ShapeQuadTree otherShape : spatialIndex.query(currentShape.getBounds())) {
            if (currentShape.overlaps(otherShape)) {
                hitShape = otherShape;
                return false;
            }
            // With a null shared key, the loop stops after the first candidate, so later
            // candidates are not tested.
            if (state == null) {
                break;
            }
        }
        return true;
    }
    /**
     * Fixes the current shape at (x, y) and indexes it, so later hitTest calls can collide with
     * it.
     */
    public void updatePosition(final int x, final int y) {
        currentShape.setOffset(x, y);
        spatialIndex.add(currentShape);
    }
}
