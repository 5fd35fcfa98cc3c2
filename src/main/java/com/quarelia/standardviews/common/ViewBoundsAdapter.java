/*
 * Fills in a RectangleAnimator for a child component by handing each step to the BaseTool: the
 * target rectangle, the duration between two rectangles, revalidation when bounds apply, and the
 * stop callback. Animation is disabled while an export is running or when the tool blocks it.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ExportStatus;

import java.awt.Component;
import java.awt.geom.Rectangle2D;

class ViewBoundsAdapter extends RectangleAnimator {
    final BaseTool view;

    ViewBoundsAdapter(final BaseTool view, final Component child) {
        super(child);
        this.view = view;
    }

    @Override
    public Rectangle2D.Float computeTarget() {
        return view.getAnimationTarget();
    }

    @Override
    protected void applyBounds() {
        view.revalidate();
    }

    @Override
    protected int getDuration(final Rectangle2D.Float a, final Rectangle2D.Float b) {
        return view.getAnimationDuration(a, b);
    }

    @Override
    protected void onStopped() {
        view.animationStopped();
    }

    /**
     * Either early return turns animation off before the superclass's own enabled state is
     * checked, so an export or a block from the tool always wins.
     */
    @Override
    public boolean isEnabled() {
        if (ExportStatus.isExporting()) {
            return false;
        }
        if (view.isAnimationBlocked()) {
            return false;
        }
        return super.isEnabled();
    }
}
