/*
 * Transparent flow-layout panel for use inside a scroll pane. One unit of scrolling is a quarter
 * of the visible extent and one block is the whole visible extent. It tracks the viewport in a
 * dimension only while its preferred size there is smaller than DelayedRepaintPanel.getContentSize
 * reports. That lets it stretch to fill a larger viewport and scroll once it outgrows it.
 */
package com.quarelia.standardviews;

import com.quarelia.DelayedRepaintPanel;
import com.quarelia.FlowLayout2;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
class ScrollableContentPanel extends JPanel implements Scrollable {

    final StandardView5 owner;

    ScrollableContentPanel(StandardView5 owner) {
        super(new FlowLayout2());
        this.owner = owner;
        setOpaque(false);
    }

    public Dimension getPreferredScrollableViewportSize() {
        return new Dimension(100, 100);
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // For example, a visible height of 200 scrolls vertically by 50 per unit.
        return orientation == SwingConstants.VERTICAL ? visibleRect.height / 4 : visibleRect.width / 4;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    public boolean getScrollableTracksViewportWidth() {
        // Uses the overridden preferred size below, so the width compared is the layout's minimum
        // width.
        return getPreferredSize().width < DelayedRepaintPanel.getContentSize(this).width;
    }

    public boolean getScrollableTracksViewportHeight() {
        return getPreferredSize().height < DelayedRepaintPanel.getContentSize(this).height;
    }

    @Override
    public Dimension getPreferredSize() {
        // width from the minimum layout size, height from the preferred layout size
        return new Dimension(super.getMinimumSize().width, super.getPreferredSize().height);
    }

}
