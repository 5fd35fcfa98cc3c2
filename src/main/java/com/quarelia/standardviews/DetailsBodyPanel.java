package com.quarelia.standardviews;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * The scrolled body of an {@link ItemDetailsView}: the item's details above its body text, top to bottom. It
 * follows the width of the view's viewport and scrolls by the view's scroll step.
 */
class DetailsBodyPanel extends JPanel implements Scrollable {

    private static final long serialVersionUID = 1L;

    final ItemDetailsView owner;

    DetailsBodyPanel(final ItemDetailsView owner) {
        this.owner = owner;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(false);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
        return 75;
    }

    @Override
    public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
        return Math.max(75, visibleRect.height - 75);
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
