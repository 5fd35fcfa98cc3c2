/*
 * Lays out a row or column of image panels inside a scroll pane, taking the direction from an
 * enclosing split pane's orientation. Preferred size and layout both run a measure pass that fits
 * each child with a known size into the viewport and records that fitted size in childSizes.
 * Layout then scales those sizes to the panel's actual extent and positions each child absolutely.
 * Scrollable hooks make the panel track the viewport until the strip outgrows it, and an alignment
 * value picks leading, centred or trailing placement.
 */
package com.quarelia.standardviews;

import com.quarelia.ISplitPane;
import com.quarelia.ScrollableContainer;
import com.quarelia.WindowPositioner;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.util.ScaledImageView;
import com.quarelia.util.SingleImagePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

public class ImageStripPanel extends JPanel implements Scrollable {

    /**
     * 0 leading, 1 centred, 2 trailing; horizontal layout throws on any other value, while
     * vertical layout places only 0 and 2 itself and otherwise keeps the x from fitRectangle.
     */
    private int alignment = 0;
    /**
     * Fitted size per child index, rewritten by each measure pass; entries for children without a
     * known size stay null.
     */
    private Dimension[] childSizes;
    private static final String ALIGNMENT_ERROR_PREFIX = decode("");

    // Restores a string stored XOR-masked with a rotating key
    private static String decode(String masked) {
        // Empty input is returned unchanged so the do-while never indexes an empty array.
        if (masked.isEmpty()) return masked;
        char[] chars = masked.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 90;
                    break;
                case 4:
                    key = 30;
                    break;
                case 5:
                    key = 34;
                    break;
                default:
                    key = 35;
                    break;
            }
            // Each char is XORed with 37 XOR a key chosen by index modulo seven; applying it twice
            // restores the input.
            chars[i] = (char) (chars[i] ^ (37 ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public ImageStripPanel() {
        // Null layout: children get their bounds only from the setBounds calls in the layout
        // methods.
        setLayout(null);
    }

    public boolean isHorizontal() {
        ISplitPane sp = findSplitPane();
        // Without an enclosing split pane the strip defaults to horizontal; otherwise orientation
        // 0 means horizontal and any other value vertical.
        return (sp == null || sp.getOrientation() == 0);
    }

    @Override
    public void doLayout() {
        if (isHorizontal()) {
            layoutHorizontal();
        } else {
            layoutVertical();
        }
    }

    private void layoutHorizontal() {
        // Runs first because it refreshes childSizes, which the loop below indexes.
        Dimension preferred = measureHorizontal(false);
        Dimension actual = getSize();

        // Viewport is clamped to the panel so no image is fitted into more room than the panel
        // has.
        Dimension vpSize = getViewportSize(false);
        vpSize.width = Math.min(actual.width, vpSize.width);
        vpSize.height = Math.min(actual.height, vpSize.height);

        // Stretch from the preferred strip to the real width: preferred 400 and actual 800 give 2,
        // so a child measured at 100 wide is offered 200 by the full viewport height before its
        // aspect ratio is fitted.
        float widthScale = (float) actual.width / preferred.width;
        int margin = 5;
        int strip_length = 0;
        List<Rectangle> scrs = new ArrayList<Rectangle>();
        for (int i = 0; i < getComponentCount(); i++) {
            SingleImagePanel svp = (SingleImagePanel) getComponent(i);
            Dimension size = svp.sizeOrDefault(vpSize.width, vpSize.height);

            // Do not render if unknown size
            if (size == null || size.width == 0 || size.height == 0) {
                svp.setBounds(0, 0, 0, 0);
                continue;
            }
            Dimension cs = childSizes[i];
            Rectangle rectRaw = new Rectangle(0, 0, (int) (cs.width * widthScale), vpSize.height);
            Rectangle rect = ScaledImageView.fitRectangle(rectRaw,
                    size.width, size.height, true, 0.0F);

            scrs.add(new Rectangle(rect.x, rect.y, rect.width, rect.height));
            // Counts a 5-pixel margin per image, although the measure pass adds no margins.
            strip_length += margin + rect.width;
        }

        int xpos;
        // Centring example: preferred width 300, viewport 500 and two images 100 wide give
        // strip_length 210 and a start x of (500 - 210) / 2 = 145.
        switch (alignment) {
            case 0:
                // Leading placement starts one margin in from the left edge.
                xpos = 5;
                break;
            case 1:
                xpos = (Math.max(preferred.width, vpSize.width) - strip_length) / 2;
                break;
            case 2:
                xpos = Math.max(preferred.width, vpSize.width) - strip_length;
                break;
            default:
                throw new IllegalStateException(ALIGNMENT_ERROR_PREFIX + alignment);
        }

        // Images sit side by side with one margin between them; the list index is used as the
        // component index.
        for (int i = 0; i < scrs.size(); i++) {
            Rectangle rect = scrs.get(i);
            rect.x = xpos;
            xpos += rect.width + margin;

            SingleImagePanel svp = (SingleImagePanel) getComponent(i);
            svp.setBounds(rect);
        }
    }

    private void layoutVertical() {
        Dimension preferred = measureVertical(false);
        Dimension actual = getSize();

        Dimension vpSize = getViewportSize(false);
        vpSize.width = Math.min(actual.width, vpSize.width);
        vpSize.height = Math.min(actual.height, vpSize.height);

        // Same stretch as the horizontal case, applied to heights.
        float heightScale = (float) actual.height / preferred.height;
        int y = 0;
        int x = 0;
        for (int i = 0; i < getComponentCount(); i++) {
            SingleImagePanel svp = (SingleImagePanel) getComponent(i);
            Dimension size = svp.sizeOrDefault(vpSize.width, vpSize.height);

            // Do not render if unknown size
            if (size == null || size.width == 0 || size.height == 0) {
                svp.setBounds(0, 0, 0, 0);
                continue;
            }

            Dimension cs = childSizes[i];
            Rectangle rectRaw = new Rectangle(0, y, vpSize.width, (int) (cs.height * heightScale));
            Rectangle rect = ScaledImageView.fitRectangle(rectRaw,
                    size.width, size.height, true, 0.0F);

            // Children are stacked with no gap, each starting where the previous fitted height
            // ended.
            rect.y = y;
            if (alignment == 2) {
                // Trailing placement keeps one pixel between the image and the panel's right edge.
                rect.x = actual.width - rect.width - 1;
            } else if (alignment == 0) {
                rect.x = x;
            }
            svp.setBounds(rect);

            y += rect.height;
        }
    }

    private Dimension measureHorizontal(boolean preferredSize) {
        Dimension viewport = getViewportSize(preferredSize);

        int stripWidth = 0;

        // Reallocated on every call, so layout must measure again before reading it.
        childSizes = new Dimension[getComponentCount()];
        for (int i = 0; i < getComponentCount(); i++) {
            SingleImagePanel svp = (SingleImagePanel) getComponent(i);
            Dimension size = svp.sizeOrDefault(viewport.width, viewport.height);

            // Do not calculate if unknown size
            if (size == null || size.width == 0 || size.height == 0) {
                continue;
            }

            // Scale to fit the viewport
            Rectangle rect = new Rectangle(0, 0, viewport.width, viewport.height);
            rect = ScaledImageView.fitRectangle(rect, size.width, size.height, true, 0.0F);

            // Only the fitted widths add up; the height reported is the viewport's.
            stripWidth += rect.width;
            childSizes[i] = rect.getSize();
        }

        return new Dimension(stripWidth, viewport.height);
    }

    private Dimension measureVertical(boolean preferredSize) {
        Dimension viewport = getViewportSize(preferredSize);

        int stripHeight = 0;

        childSizes = new Dimension[getComponentCount()];
        for (int i = 0; i < getComponentCount(); i++) {
            SingleImagePanel svp = (SingleImagePanel) getComponent(i);
            Dimension size = svp.sizeOrDefault(viewport.width, viewport.height);

            // Do not calculate if unknown size
            if (size == null || size.width == 0 || size.height == 0) {
                continue;
            }

            // Scale to fit the viewport
            Rectangle rect = new Rectangle(0, 0, viewport.width, viewport.height);
            rect = ScaledImageView.fitRectangle(rect, size.width, size.height, true, 0.0F);

            // Heights accumulate into the strip length while the width reported stays the
            // viewport's.
            stripHeight += rect.height;
            childSizes[i] = rect.getSize();
        }

        return new Dimension(viewport.width, stripHeight);
    }

    private ISplitPane findSplitPane() {
        JScrollPane sp = findScrollPane();
        if (sp == null) {
            return null;
        }

        // Checks one and then two levels above the scroll pane, so the split pane may hold it
        // directly or through a single wrapper.
        Component parent = sp.getParent();
        if (parent == null) {
            return null;
        }
        if (parent instanceof ISplitPane) {
            return (ISplitPane) parent;
        }

        Container cont = parent.getParent();
        if (cont == null) {
            return null;
        }
        if (cont instanceof ISplitPane) {
            return (ISplitPane) cont;
        }
        return null;
    }

    private JScrollPane findScrollPane() {
        Component parent = getParent();
        if (parent == null) {
            return null;
        }
        // Only the grandparent is checked, so exactly one container, such as a viewport, must sit
        // between this panel and the scroll pane.
        Container scrollPane = parent.getParent();
        if (scrollPane instanceof JScrollPane) {
            return (JScrollPane) scrollPane;
        }
        return null;
    }

    private Dimension getViewportSize(boolean preferredScrollbarSize) {
        JScrollPane scroll = findScrollPane();
        if (scroll == null) {
            // Outside a scroll pane the panel's own size is used as the viewport.
            return getSize();
        }
        // getSize returns a fresh Dimension, so the subtractions below leave the scroll pane
        // untouched.
        Dimension size = scroll.getSize();
        if (isHorizontal()) {
            JScrollBar scrollBarHorizontal = scroll.getHorizontalScrollBar();
            if (scrollBarHorizontal.isVisible()) {
                size.height -= scrollBarHorizontal.getHeight();
            } else if (preferredScrollbarSize) {
                size.height -= scrollBarHorizontal.getPreferredSize().height;
            }
            return size;
        }

        // Vertical strips lose the vertical bar's width instead of the horizontal bar's height.
        JScrollBar scrollBarVertical = scroll.getVerticalScrollBar();
        if (scrollBarVertical.isVisible()) {
            size.width -= scrollBarVertical.getWidth();
        } else if (preferredScrollbarSize) {
            size.width -= scrollBarVertical.getPreferredSize().width;
        }
        return size;
    }

    @Override
    public Dimension getPreferredSize() {
        // Passes true so preferred sizes reserve scrollbar room, while layout passes false and
        // subtracts only visible bars.
        if (isHorizontal()) {
            return measureHorizontal(true);
        }
        return measureVertical(true);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // Fixed 100 by 100 regardless of content.
        return new Dimension(100, 100);
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Orientation 1 is SwingConstants.VERTICAL: a unit is a quarter of the visible extent
        // along the scroll direction, and a block is the whole extent.
        if (orientation == 1) {
            return visibleRect.height / 4;
        }
        return visibleRect.width / 4;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        if (orientation == 1) {
            return visibleRect.height;
        }
        return visibleRect.width;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        // Tracks the viewport width unless the strip is horizontal and its measured preferred
        // width is at least the content size DelayedRepaintPanel reports, in which case the scroll
        // pane scrolls horizontally instead.
        return !(isHorizontal()
                && DelayedRepaintPanel.getContentSize(this).width <= measureHorizontal(true).width);
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        // Mirror of the width rule, applied to vertical strips and heights.
        return !(!isHorizontal()
                && DelayedRepaintPanel.getContentSize(this).height <= measureVertical(true).height);
    }

    public ScrollableContainer createPaddedWrapper() {
        // Wraps this panel in a ScrollableContainer with an empty border.
        ScrollableContainer wrapper = new ScrollableContainer(this, 20, 30);
        wrapper.setBorder(BorderFactory.createEmptyBorder());
        return wrapper;
    }

    public void applyWindowState(boolean resizable) {
        // Does nothing until the panel is inside a window.
        Window window = WindowPositioner.getWindowOf(this);
        if (window == null) {
            return;
        }

        // Each child is attached to the window with the same resizable flag.
        for (int i = 0; i < getComponentCount(); i++) {
            ((SingleImagePanel) getComponent(i)).attachTo(window, resizable);
        }
    }

    public void setAlignment(int alignment) {
        // Stored without checks or relayout; values outside 0–2 make the next horizontal layout
        // throw.
        this.alignment = alignment;
    }
}
