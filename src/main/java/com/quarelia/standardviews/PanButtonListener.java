/*
 * Pans the owner's host plot by a third of the visible bounds of its plot area. actionPerformed
 * compares the event source with the three stored buttons. When compact mode is off, the first
 * matching button pans once and returns. Any other source pans the opposite vertical way.
 */
package com.quarelia.standardviews;

import com.quarelia.FontAwareButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

class PanButtonListener implements ActionListener
{
    final FontAwareButton upButton;
    final FontAwareButton leftButton;
    final FontAwareButton rightButton;
    final ZoomPopup owner;
    
    PanButtonListener(final ZoomPopup dist, final FontAwareButton upButton, final FontAwareButton leftButton, final FontAwareButton rightButton) {
        this.owner = dist;
        this.upButton = upButton;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        final Rectangle2D.Float bounds = this.owner.host.viewTransform.getVisibleBounds(this.owner.host.getPlotArea());
        final boolean compactMode = ZoomPopup.isCompactMode();
        // Step size as a share of the visible extent: with a visible height of 300, one press pans
        // 0.33 * 300 = 99 units.
        final float fraction = 0.33f;
        if (event.getSource() == this.upButton) {
            this.owner.host.pan(0.0f, bounds.height * fraction);
            if (!compactMode) {
                return;
            }
        }
        if (event.getSource() == this.leftButton) {
            this.owner.host.pan(-bounds.width * fraction, 0.0f);
            if (!compactMode) {
                return;
            }
        }
        if (event.getSource() == this.rightButton) {
            this.owner.host.pan(bounds.width * fraction, 0.0f);
            if (!compactMode) {
                return;
            }
        }
        // Reached for any source other than the three buttons, and also after a matched pan while
        // compact mode is on, so in that mode every press ends with this negative vertical pan.
        this.owner.host.pan(0.0f, -bounds.height * fraction);
    }
}
