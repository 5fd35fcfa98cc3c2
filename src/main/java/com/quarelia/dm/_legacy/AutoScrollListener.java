/*
 * Drives timer-based auto-scrolling of the tracked component toward the hover point held by a
 * TimedHoverTracker, and stops the shared timer once scrolling is no longer needed.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentUtil;
import com.quarelia.util.Interpolator;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoScrollListener implements ActionListener {

    final TimedHoverTracker owner;

    AutoScrollListener(final TimedHoverTracker owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // A hidden component cannot scroll, so the timer is stopped rather than left running.
        if (!this.owner.dataSource.isShowing()) {
            this.owner.timer.stop();
            return;
        }

        final Point currentPoint = this.owner.getCurrentPoint();
        final Rectangle currentRect = new Rectangle(currentPoint.x, currentPoint.y, 1, 1);

        final Rectangle visibleRect = ComponentUtil.getVisibleBounds(this.owner.dataSource);
        if (visibleRect.contains(currentPoint)) {
            this.owner.timer.stop();
            return;
        }

        // Each tick scrolls only to a rectangle interpolated with factor 0.15 between the visible
        // bounds and the 1x1 point rectangle; if that step is already visible, the timer stops.
        final Rectangle newRect = Interpolator.interpolate(visibleRect, currentRect, 0.15f);
        if (visibleRect.contains(newRect)) {
            this.owner.timer.stop();
            return;
        }
        this.owner.dataSource.scrollRectToVisible(newRect);
    }
}
