package com.quarelia.standardviews.common;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

import com.quarelia.standardviews.FooterScrollPaneLayout;

/**
 * A scroll pane that holds, beside the row and column headers of a JScrollPane, a column footer (below the
 * viewport), a row footer (to its right) and the four corners beside the footers. FooterScrollPaneLayout reads
 * them when it syncs with the pane and lays them out.
 */
public class FooterScrollPane extends JScrollPane {

    /** The column footer viewport, below the view; null while the pane has none. */
    protected JViewport footer;
    /** The row footer viewport, right of the view; null while the pane has none. */
    protected JViewport rowFooter;
    protected Component bottomLeftCorner;
    protected Component bottomRightCorner;
    protected Component topLeftCorner;
    protected Component topRightCorner;

    public FooterScrollPane(Component view) {
        super(view);
        setLayout(new FooterScrollPaneLayout());
    }

    public JViewport getColumnFooter() {
        return this.footer;
    }

    public JViewport getRowFooter() {
        return this.rowFooter;
    }

    public Component getBottomLeftCorner() {
        return this.bottomLeftCorner;
    }

    public Component getBottomRightCorner() {
        return this.bottomRightCorner;
    }

    public Component getTopLeftCorner() {
        return this.topLeftCorner;
    }

    public Component getTopRightCorner() {
        return this.topRightCorner;
    }

    /** Scrolls back to the top left of the view (a detached view starts there again). */
    public void reset() {
        getViewport().setViewPosition(new Point(0, 0));
    }

    /** Lays the pane out again for its view's new renderer and repaints it. */
    public void updateRenderer() {
        revalidate();
        repaint();
    }
}
