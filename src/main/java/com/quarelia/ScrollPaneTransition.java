/*
 * Expands and collapses an expandable panel's body, and while the panel is marked dirty keeps the
 * panel scrolled into view during the animation.
 */
package com.quarelia;

import java.awt.Rectangle;

import javax.swing.JScrollPane;

class ScrollPaneTransition extends AnimatedToggle {

    final ExpandablePanel owner;

    ScrollPaneTransition(ExpandablePanel owner, int showDurationMillis) {
        super(showDurationMillis);

        this.owner = owner;
    }

    @Override
    protected void applyPosition(float position) {
        int[] icons = ExpandablePanel.getGuard();
        // Positions are ignored entirely while the owner's update guard is active.
        if (owner.context.updateGuard.isActive()) {
            return;
        }

        // The body is hidden only at exactly 0, so it stays visible for the whole animation.
        this.owner.bodyPanel.setVisible(position > 0.0f);

        if (this.owner.dirty) {
            this.owner.bodyPanel.invalidate();

            // scroll the enclosing scroll pane
            JScrollPane scrollPane = DialogConstants.getScrollPane(this.owner);
            if (scrollPane != null) {
                scrollPane.validate();
            }
            Rectangle bounds = new Rectangle(this.owner.getSize());

            // include the spacing margin
            int spacing = this.owner.getAppearance().deviceSpacing;
            // Grows the rectangle by the spacing on every side; a spacing of 4 turns a 200×100
            // size at 0,0 into 208×108 at −4,−4.
            bounds.grow(spacing, spacing);
            this.owner.scrollRectToVisible(bounds);

            // The dirty flag clears once the body is fully expanded, which ends the scrolling.
            if (position >= 1.0f) {
                this.owner.dirty = false;
            }

            if (icons == null) {
                this.owner.bodyPanel.revalidate();
            }
        } else {
            this.owner.bodyPanel.revalidate();
        }

        if ((position == 1.0f) || (position == 0.0f)) {
            this.owner.headerPanel.repaint();
        }
    }

}
