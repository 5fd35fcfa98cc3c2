/*
 * Timer step that scrolls a ConnectorNode's scroll view step by step toward the node, or toward
 * its focusRegion within it. Each tick interpolates from the current viewport toward the target
 * with a factor of 0.15 and scrolls to the result. The node's scrollTimer is stopped when the node
 * is hidden or already visible, or when a step makes no progress. When the remaining distance is
 * small the view jumps to the target and the timer stops. lastDistanceSq on the component carries
 * progress from one tick to the next.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentUtil;
import com.quarelia.util.Interpolator;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollAnimationListener implements ActionListener {

    final ConnectorNode component;

    ScrollAnimationListener(ConnectorNode component) {
        this.component = component;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A hidden node stops the timer so it no longer fires.
        if (!component.isShowing()) {
            component.scrollTimer.stop();
            return;
        }

        Rectangle viewport = ComponentUtil.getVisibleBounds(component.scrollView);

        Rectangle componentBounds = component.getBounds();
        // focusRegion is relative to the node: its x and y are added to the bounds and its size
        // replaces theirs, e.g. bounds (100,200,300,80) and region (10,5,50,20) give
        // (110,205,50,20).
        if (component.focusRegion != null) {
            componentBounds.x += component.focusRegion.x;
            componentBounds.width = component.focusRegion.width;

            componentBounds.y += component.focusRegion.y;
            componentBounds.height = component.focusRegion.height;
        }

        // Already fully visible, so there is nothing to scroll.
        if (viewport.contains(componentBounds)) {
            component.scrollTimer.stop();
            return;
        }

        Rectangle interpolatedBounds = Interpolator.interpolate(viewport, componentBounds, 0.15f);

        // If the interpolated rectangle already fits in the viewport, scrolling to it would not
        // move the view.
        if (viewport.contains(interpolatedBounds)) {
            component.scrollTimer.stop();
            return;
        }

        // Stop when a step no longer moves the view, or jump straight to the target when close enough
        Point interpolatedCenter = new Point(interpolatedBounds.x + interpolatedBounds.width / 2,
                interpolatedBounds.y + interpolatedBounds.height / 2);
        Point componentCenter = new Point(componentBounds.x + componentBounds.width / 2,
                componentBounds.y + componentBounds.height / 2);
        double distanceSq = interpolatedCenter.distanceSq(componentCenter);
        // An exact match with the previous tick means no progress, and the timer is stopped so it
        // does not tick forever.
        if (distanceSq == component.lastDistanceSq) {
            component.scrollTimer.stop();
            return;
        }
        // A squared distance under 10 means the centres are less than about 3.2 pixels apart, so
        // the view jumps to the target.
        if (distanceSq < 10) {
            component.scrollView.scrollRectToVisible(componentBounds);
            component.scrollTimer.stop();
            return;
        }
        // Stored only on ticks that go on scrolling.
        component.lastDistanceSq = distanceSq;

        component.scrollView.scrollRectToVisible(interpolatedBounds);
    }
}
