package com.quarelia.standardviews;

import com.quarelia.ImageScrollPane;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * The images of an item in an {@link ItemDetailsView}: its image panels side by side, aligned as the view's image
 * style places them, in a scroll pane of their own.
 */
class ImagesPanel extends JPanel implements Scrollable {

    private static final long serialVersionUID = 1L;

    private final FlowLayout flow = new FlowLayout(FlowLayout.LEFT, 4, 4);

    /** Whether the images scroll sideways (else they wrap at the viewport's width). */
    private boolean scrollable;

    ImagesPanel() {
        setLayout(flow);
        setOpaque(false);
    }

    /** A scroll pane that shows this panel. */
    ImageScrollPane createScrollPane() {
        return new ImageScrollPane(this);
    }

    public void setScrollable(final boolean scrollable) {
        this.scrollable = scrollable;
        revalidate();
    }

    /** Aligns the images: 0 at the left, 2 at the right, else centred (an editor position of a text style). */
    public void setImagePosition(final int position) {
        flow.setAlignment(position == 0 ? FlowLayout.LEFT : position == 2 ? FlowLayout.RIGHT : FlowLayout.CENTER);
        revalidate();
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
        return 20;
    }

    @Override
    public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
        return Math.max(20, visibleRect.width - 20);
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return !scrollable;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return true;
    }
}
