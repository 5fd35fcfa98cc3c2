/*
 * Computes a JScrollPane's preferred size the way ScrollPaneLayout does, but with the vertical
 * scrollbar policy forced to always shown. The size sums the pane insets, the viewport's preferred
 * size, any viewport border insets, the visible row and column headers and the scrollbar sizes. A
 * flag read from ScrollPolicyPane decides whether an always-shown scrollbar also triggers the
 * usual check of view size against extent size.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.Scrollable;
import javax.swing.border.Border;

class ScrollPaneSizeLayout extends ScrollPaneLayout
{
    
    ScrollPaneSizeLayout(ScrollPane scrollPane)
    {
        // Stores the given scroll pane for this layout.
        owner = scrollPane;
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        /* Take the horizontal policy from the JScrollPane; the vertical
         * scrollbar is always treated as shown.
         */
        JScrollPane scrollPane = (JScrollPane)parent;
        // hsbPolicy and vsbPolicy are inherited ScrollPaneLayout fields, so the values written
        // here stay set on this layout after the call returns.
        hsbPolicy = scrollPane.getHorizontalScrollBarPolicy();

        // Read once here and used for both scrollbars below.
        boolean scrollPaneRebased = ScrollPolicyPane.isInitialized();
        vsbPolicy = VERTICAL_SCROLLBAR_ALWAYS;

        Insets insets = parent.getInsets();
        int prefWidth = insets.left + insets.right;
        int prefHeight = insets.top + insets.bottom;

        Dimension extentSize = null;
        Dimension viewSize = null;
        Component view = null;

        // With no viewport, the extent and view sizes stay null, so the view-size checks for both
        // scrollbars are skipped.
        if (viewport != null) {
            extentSize = viewport.getPreferredSize();
            viewSize = viewport.getViewSize();
            view = viewport.getView();
        }

        /* If there's a viewport add its preferredSize.
         */
        if (extentSize != null) {
            prefWidth += extentSize.width;
            prefHeight += extentSize.height;
        }

        /* If there's a JScrollPane.viewportBorder, add its insets.
         */
        Border viewportBorder = scrollPane.getViewportBorder();
        if (viewportBorder != null) {
            Insets vpbInsets = viewportBorder.getBorderInsets(parent);
            prefWidth += vpbInsets.left + vpbInsets.right;
            prefHeight += vpbInsets.top + vpbInsets.bottom;
        }

        /* If a header exists and it's visible, factor its
         * preferred size in.
         */
        if ((rowHead != null) && rowHead.isVisible()) {
            prefWidth += rowHead.getPreferredSize().width;
        }
        if ((colHead != null) && colHead.isVisible()) {
            prefHeight += colHead.getPreferredSize().height;
        }

        /* If a scrollbar is going to appear, factor its preferred
           size in. With an always-shown scrollbar the view size is
           only checked as well when the flag is not set.
         */
        if ((vsb != null) && (vsbPolicy != VERTICAL_SCROLLBAR_NEVER)) {
            boolean checkView = true;
            if (vsbPolicy == VERTICAL_SCROLLBAR_ALWAYS) {
                prefWidth += vsb.getPreferredSize().width;
                checkView = !scrollPaneRebased;
            }
            if (checkView && (viewSize != null) && (extentSize != null)) {
                boolean canScroll = true;
                // A Scrollable view that tracks the viewport height never needs vertical
                // scrolling, so no extra width is added for it here.
                if (view instanceof Scrollable) {
                    canScroll = !((Scrollable)view).getScrollableTracksViewportHeight();
                }
                if (canScroll && (viewSize.height > extentSize.height)) {
                    prefWidth += vsb.getPreferredSize().width;
                }
            }
        }

        // The horizontal policy comes from the pane, so this branch may add the scrollbar height
        // always, only when the view is wider than the extent, or never.
        if ((hsb != null) && (hsbPolicy != HORIZONTAL_SCROLLBAR_NEVER)) {
            boolean checkView = true;
            if (hsbPolicy == HORIZONTAL_SCROLLBAR_ALWAYS) {
                prefHeight += hsb.getPreferredSize().height;
                checkView = !scrollPaneRebased;
            }
            if (checkView && (viewSize != null) && (extentSize != null)) {
                boolean canScroll = true;
                if (view instanceof Scrollable) {
                    canScroll = !((Scrollable)view).getScrollableTracksViewportWidth();
                }
                if (canScroll && (viewSize.width > extentSize.width)) {
                    prefHeight += hsb.getPreferredSize().height;
                }
            }
        }

        
        // Example: insets of 2 on every side, a viewport preferred size of 100 by 50, a vertical
        // scrollbar 15 wide, no border or headers, an as-needed horizontal policy and a view no
        // larger than the extent give 119 by 54.
        return new Dimension(prefWidth, prefHeight);
    }

		final ScrollPane owner;
}
