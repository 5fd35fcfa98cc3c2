/*
 * Lays out a JScrollPane that holds, besides Swing's viewport, headers, scroll bars and four
 * corners, a column footer below the viewport, a row footer to its right and four more corner
 * components where footers meet headers. syncWithScrollPane copies the footers and extra corners
 * from a FooterScrollPane, and addLayoutComponent and removeLayoutComponent keep the same fields
 * current as components come and go under string keys. layoutContainer starts from the pane's
 * inner rectangle and cuts strips from it in a fixed order: column header, row header, viewport
 * border, column footer, row footer, then the scroll bars. The private helpers shrink that shared
 * rectangle in place, what is left becomes the viewport, and every strip is then stretched to
 * match it. Several branches depend on values read from ActionTarget.
 */
package com.quarelia.standardviews;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneLayout;
import javax.swing.Scrollable;
import javax.swing.border.Border;

import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.FooterScrollPane;

/**
 * IMPLEMENTATION NOTES:
 * When scrollpane RTL orientation we reverse the sense of horizontal
 * This is done in layoutContainer
 * 1) Reverses the order of the corners
 */
@SuppressWarnings("serial")
public class FooterScrollPaneLayout extends ScrollPaneLayout
{
    /**
     * Extra corner slots, kept apart from Swing's lowerLeft, lowerRight, upperLeft and upperRight;
     * filled by syncWithScrollPane or addLayoutComponent, and null means the slot is empty and is
     * skipped during layout.
     */
    protected Component bottomLeftCorner;
    protected Component bottomRightCorner;
    protected Component topLeftCorner;
    protected Component topRightCorner;
    /**
     * Public constraint names for the footer and corner slots; addLayoutComponent matches keys
     * against footerKeys, not against these constants.
     */
    public static final String COLUMN_FOOTER = "COLUMN_FOOTER";
    public static final String ROW_FOOTER = "ROW_FOOTER";
    public static final String FOOTER_BOTTOM_LEFT_CORNER = "FOOTER_BOTTOM_LEFT_CORNER";
    public static final String FOOTER_BOTTOM_RIGHT_CORNER = "FOOTER_BOTTOM_RIGHT_CORNER";
    public static final String FOOTER_TOP_LEFT_CORNER = "FOOTER_TOP_LEFT_CORNER";
    public static final String FOOTER_TOP_RIGHT_CORNER = "FOOTER_TOP_RIGHT_CORNER";
    /**
     * Footer viewports; layoutContainer gives one space only when the viewport and its view are
     * both present and visible.
     */
    protected JViewport columnFooterViewport;
    protected JViewport rowFooterViewport;
    /**
     * Six keys that addLayoutComponent matches by index, filled once by the static initializer in
     * the order they are decoded.
     */
    private static final String[] footerKeys;

    // Decodes footerKeys from two packed strings of length-prefixed chunks
    static {
        String[] keys = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 13;
        int position = -1;
        int salt = 108;
        boolean lastPart = false;
        // The loop runs only when packed is non-empty; the first chunk has a fixed length, and
        // each later chunk's length is the char right after the previous chunk.
        if (packed.length() != 0) while (true) {
            // position rests on a length char, so it steps past it before the chunk is cut;
            // starting at -1 makes the first chunk begin at index 0.
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Each char is XORed with the salt combined with one of seven masks chosen by its
                // index modulo 7, so the mask cycle restarts with every chunk.
                switch (index % 7) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 94;
                    break;
                case 4:
                    mask = 93;
                    break;
                case 5:
                    mask = 78;
                    break;
                default:
                    mask = 4;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (salt ^ mask));
                index++;
            } while (index < chars.length);
            keys[count++] = new String(chars).intern();
            position += chunkLength;
            // Chars remain, so the one at position gives the next chunk's length.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // When the second string is also used up the loop ends; otherwise it moves to the
            // second string with its own first chunk length and salt.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 25;
            position = -1;
            salt = 91;
            lastPart = true;
        }
        footerKeys = keys;
    }

    @Override
    public void layoutContainer(Container container) {
        // The cast means this layout works only on a JScrollPane; any other container throws
        // ClassCastException.
        JScrollPane pane = (JScrollPane) container;
        // Read once here; the same value steers branches all through the method and is raised at
        // the end.
        int layoutFlag = ActionTarget.getLayoutFlagA();
        vsbPolicy = pane.getVerticalScrollBarPolicy();
        hsbPolicy = pane.getHorizontalScrollBarPolicy();
        boolean vsbVisible = pane.getVerticalScrollBar().isVisible();
        // The rectangle starts as the pane's own size at 0,0 minus its insets, and every later
        // step shrinks it; for a 300x200 pane with insets of 2 it becomes (2,2,296,196), and what
        // is left at the end is the viewport.
        Rectangle available = pane.getBounds();
        available.y = 0;
        available.x = 0;
        Insets insets = container.getInsets();
        available.x = insets.left;
        available.y = insets.top;
        available.width -= insets.left + insets.right;
        available.height -= insets.top + insets.bottom;
        boolean leftToRight = pane.getComponentOrientation().isLeftToRight();
        // Each strip rectangle fixes only the side it takes here; its extent along the viewport is
        // filled in once the viewport's final size is known.
        Rectangle colHeadBounds = new Rectangle(0, available.y, 0, 0);
        if (this.colHead != null && this.colHead.isVisible()) {
            // Capping by the remaining height means a too-small pane gives the header all of the
            // height, never a negative remainder.
            int colHeadHeight = Math.min(available.height, this.colHead.getPreferredSize().height);
            colHeadBounds.height = colHeadHeight;
            available.y += colHeadHeight;
            available.height -= colHeadHeight;
        }

        Rectangle rowHeadBounds = new Rectangle(0, 0, 0, 0);
        if (this.rowHead != null && this.rowHead.isVisible()) {
            // reserveHeight does nothing in this class; a subclass gets the height left for the
            // row header through it.
            this.reserveHeight(available.height);
            // getRowHeaderWidth may widen the row header to fit bottomLeftCorner, so the corner
            // and the header share one column.
            int rowHeadWidth = Math.min(available.width, this.getRowHeaderWidth(vsbVisible));
            rowHeadBounds.width = rowHeadWidth;
            available.width -= rowHeadWidth;
            // Left to right, the row header takes the left edge and the content moves right; right
            // to left, it takes the right edge and available.x stays put.
            if (leftToRight) {
                rowHeadBounds.x = available.x;
                available.x += rowHeadWidth;
                if (layoutFlag == 0) {
                    rowHeadBounds.x = available.x + available.width;
                }
            } else {
                rowHeadBounds.x = available.x + available.width;
            }
        }

        Border viewportBorder = pane.getViewportBorder();
        Insets borderInsets;
        // The viewport border shrinks the content rectangle, but the measured insets are kept so
        // the headers, footers and bars can later extend back over the border and line up with its
        // outer edge.
        border: {
            if (viewportBorder != null) {
                borderInsets = viewportBorder.getBorderInsets(container);
                available.x += borderInsets.left;
                available.y += borderInsets.top;
                available.width -= borderInsets.left + borderInsets.right;
                available.height -= borderInsets.top + borderInsets.bottom;
                if (layoutFlag != 0) {
                    break border;
                }
            }
            borderInsets = new Insets(0, 0, 0, 0);
        }

        // The column footer starts at the border's outer left edge; its width is set after the
        // viewport is final.
        Rectangle columnFooterBounds = new Rectangle(available.x - borderInsets.left, 0, 0, 0);
        if (this.columnFooterViewport != null && this.columnFooterViewport.isVisible() && this.columnFooterViewport.getView() != null && this.columnFooterViewport.getView().isVisible()) {
            this.layoutColumnFooterViewport(available, columnFooterBounds, borderInsets);
        }

        Rectangle rowFooterBounds = new Rectangle(0, available.y - borderInsets.top, 0, 0);
        if (this.rowFooterViewport != null && this.rowFooterViewport.isVisible() && this.rowFooterViewport.getView() != null && this.rowFooterViewport.getView().isVisible()) {
            this.layoutRowFooterViewport(available, rowFooterBounds, borderInsets, vsbVisible);
        }

        // Scroll bar needs are judged by comparing the view's preferred size with the extent,
        // which is the available size in view coordinates; with no viewport both are 0x0, so no
        // bar is needed.
        Component view = this.viewport != null ? this.viewport.getView() : null;
        Dimension viewPrefSize = view != null ? view.getPreferredSize() : new Dimension(0, 0);
        Dimension extentSize = this.viewport != null ? this.viewport.toViewCoordinates(available.getSize()) : new Dimension(0, 0);
        boolean viewTracksViewportWidth = false;
        boolean viewTracksViewportHeight = false;
        // The rectangle goes negative when insets, headers and footers take more than the pane
        // has; then no bar is shown and Scrollable tracking is not asked.
        boolean isEmpty = available.width < 0 || available.height < 0;
        Scrollable scrollable;
        // A Scrollable view that tracks the viewport's width or height rules out a bar in that
        // direction; the scrollable reference is kept for the second pass once the viewport has
        // its bounds.
        if (!isEmpty && view instanceof Scrollable) {
            scrollable = (Scrollable) view;
            viewTracksViewportWidth = scrollable.getScrollableTracksViewportWidth();
            viewTracksViewportHeight = scrollable.getScrollableTracksViewportHeight();
            if (layoutFlag == 0) {
                scrollable = null;
            }
        } else {
            scrollable = null;
        }

        Rectangle vsbBounds = new Rectangle(0, available.y - borderInsets.top, 0, 0);
        boolean vsbNeeded;
        vsbDecision: {
            if (isEmpty) {
                vsbNeeded = false;
                if (layoutFlag != 0) {
                    break vsbDecision;
                }
            }
            // vsbPolicy 22 is Swing's ALWAYS and 21 is NEVER; any other policy compares heights,
            // so a view 500 high in an extent 180 high needs a bar.
            if (this.vsbPolicy == 22) {
                vsbNeeded = true;
                if (layoutFlag != 0) {
                    break vsbDecision;
                }
            }
            if (this.vsbPolicy == 21) {
                vsbNeeded = false;
                if (layoutFlag == 0) {
                    vsbNeeded = !viewTracksViewportHeight && viewPrefSize.height > extentSize.height;
                }
            } else {
                vsbNeeded = !viewTracksViewportHeight && viewPrefSize.height > extentSize.height;
            }
        }

        // The bar narrows the rectangle, so the extent is measured again before the horizontal
        // decision uses it.
        if (this.vsb != null && vsbNeeded) {
            this.layoutVerticalScrollBar(true, available, vsbBounds, borderInsets, leftToRight);
            extentSize = this.viewport.toViewCoordinates(available.getSize());
        }

        Rectangle hsbBounds = new Rectangle(available.x - borderInsets.left, 0, 0, 0);
        boolean hsbNeeded;
        hsbDecision: {
            if (isEmpty) {
                hsbNeeded = false;
                if (layoutFlag != 0) {
                    break hsbDecision;
                }
            }
            // Same rules as the vertical decision, with Swing's 32 for ALWAYS and 31 for NEVER.
            if (this.hsbPolicy == 32) {
                hsbNeeded = true;
                if (layoutFlag != 0) {
                    break hsbDecision;
                }
            }
            if (this.hsbPolicy == 31) {
                hsbNeeded = false;
                if (layoutFlag == 0) {
                    hsbNeeded = !viewTracksViewportWidth && viewPrefSize.width > extentSize.width;
                }
            } else {
                hsbNeeded = !viewTracksViewportWidth && viewPrefSize.width > extentSize.width;
            }
        }

        if (this.hsb != null && hsbNeeded) {
            this.layoutHorizontalScrollBar(true, available, hsbBounds, borderInsets);
            // A horizontal bar lowers the height, which can call for a vertical bar that was not
            // needed before: a view 190 high in an extent of 196 needs one once a 16-pixel bar
            // leaves 180; this is skipped under the NEVER policy.
            if (this.vsb != null && !vsbNeeded && this.vsbPolicy != 21) {
                Dimension newExtentSize = this.viewport.toViewCoordinates(available.getSize());
                vsbNeeded = viewPrefSize.height > newExtentSize.height;
                if (vsbNeeded) {
                    this.layoutVerticalScrollBar(true, available, vsbBounds, borderInsets, leftToRight);
                }
            }
        }

        if (this.viewport != null) {
            // Bounds are set before the second pass so the Scrollable's tracking answers reflect
            // the viewport's new size.
            this.viewport.setBounds(available);
            if (scrollable != null) {
                Dimension newExtentSize = this.viewport.toViewCoordinates(available.getSize());
                boolean oldHsbNeeded = hsbNeeded;
                boolean oldVsbNeeded = vsbNeeded;
                boolean tracksWidth = scrollable.getScrollableTracksViewportWidth();
                boolean tracksHeight = scrollable.getScrollableTracksViewportHeight();
                // Only AS_NEEDED policies (20 and 30) are revisited; calling
                // layoutVerticalScrollBar with false adds the bar's width back to the rectangle.
                if (this.vsb != null && this.vsbPolicy == 20) {
                    boolean newVsbNeeded = !tracksHeight && viewPrefSize.height > newExtentSize.height;
                    if (newVsbNeeded != vsbNeeded) {
                        vsbNeeded = newVsbNeeded;
                        this.layoutVerticalScrollBar(vsbNeeded, available, vsbBounds, borderInsets, leftToRight);
                        newExtentSize = this.viewport.toViewCoordinates(available.getSize());
                    }
                }

                if (this.hsb != null && this.hsbPolicy == 30) {
                    boolean newHsbNeeded = !tracksWidth && viewPrefSize.width > newExtentSize.width;
                    if (newHsbNeeded != hsbNeeded) {
                        hsbNeeded = newHsbNeeded;
                        this.layoutHorizontalScrollBar(hsbNeeded, available, hsbBounds, borderInsets);
                        if (this.vsb != null && !vsbNeeded && this.vsbPolicy != 21) {
                            Dimension lastExtentSize = this.viewport.toViewCoordinates(available.getSize());
                            vsbNeeded = viewPrefSize.height > lastExtentSize.height;
                            if (vsbNeeded) {
                                this.layoutVerticalScrollBar(true, available, vsbBounds, borderInsets, leftToRight);
                            }
                        }
                    }
                }

                // The viewport is set again only if either bar changed, since a change resizes the
                // rectangle.
                if (oldHsbNeeded != hsbNeeded || oldVsbNeeded != vsbNeeded) {
                    this.viewport.setBounds(available);
                }
            }
        }

        // Each strip spans the viewport plus the border insets, so headers, footers and bars cover
        // the border as well.
        vsbBounds.height = available.height + borderInsets.top + borderInsets.bottom;
        hsbBounds.width = available.width + borderInsets.left + borderInsets.right;
        rowHeadBounds.height = available.height + borderInsets.top + borderInsets.bottom;
        rowHeadBounds.y = available.y - borderInsets.top;
        rowFooterBounds.height = available.height + borderInsets.top + borderInsets.bottom;
        colHeadBounds.width = available.width + borderInsets.left + borderInsets.right;
        colHeadBounds.x = available.x - borderInsets.left;
        columnFooterBounds.width = available.width + borderInsets.left + borderInsets.right;
        // With both a row footer and a vertical bar, the footer is moved right next to the
        // viewport and the bar placed just beyond the footer's right edge.
        if (vsbNeeded && this.rowFooterViewport != null) {
            rowFooterBounds.x = available.x + available.width;
            vsbBounds.x = rowFooterBounds.x + rowFooterBounds.width;
        }

        // Likewise the column footer sits right under the viewport and the horizontal bar right
        // under the footer.
        if (hsbNeeded && this.columnFooterViewport != null) {
            columnFooterBounds.y = available.y + available.height;
            hsbBounds.y = columnFooterBounds.y + columnFooterBounds.height;
        }

        // Strips are sized even when unused; a row header that took no space keeps width zero.
        if (this.rowHead != null) {
            this.rowHead.setBounds(rowHeadBounds);
        }

        if (this.rowFooterViewport != null) {
            this.rowFooterViewport.setBounds(rowFooterBounds);
        }

        if (this.colHead != null) {
            this.colHead.setBounds(colHeadBounds);
        }

        if (this.columnFooterViewport != null) {
            this.columnFooterViewport.setBounds(columnFooterBounds);
        }

        if (this.vsb != null) {
            if (vsbNeeded) {
                this.vsb.setVisible(true);
                this.vsb.setBounds(vsbBounds);
                if (layoutFlag == 0) {
                    this.vsb.setVisible(false);
                }
            } else {
                this.vsb.setVisible(false);
            }
        }

        if (this.hsb != null) {
            if (hsbNeeded) {
                this.hsb.setVisible(true);
                this.hsb.setBounds(hsbBounds);
                if (layoutFlag == 0) {
                    this.hsb.setVisible(false);
                }
            } else {
                this.hsb.setVisible(false);
            }
        }

        // Bottom corners share the column footer's row and top corners the column header's row;
        // left corners take the row header's column left to right and the vertical bar's column
        // right to left, while right corners take the row footer's column.
        if (this.bottomLeftCorner != null) {
            this.bottomLeftCorner.setBounds(leftToRight ? rowHeadBounds.x : vsbBounds.x, columnFooterBounds.y, leftToRight ? rowHeadBounds.width : vsbBounds.width, columnFooterBounds.height);
        }

        if (this.bottomRightCorner != null) {
            this.bottomRightCorner.setBounds(rowFooterBounds.x, columnFooterBounds.y, rowFooterBounds.width, columnFooterBounds.height);
        }

        if (this.topLeftCorner != null) {
            this.topLeftCorner.setBounds(leftToRight ? rowHeadBounds.x : vsbBounds.x, colHeadBounds.y, leftToRight ? rowHeadBounds.width : vsbBounds.width, colHeadBounds.height);
        }

        if (this.topRightCorner != null) {
            this.topRightCorner.setBounds(rowFooterBounds.x, colHeadBounds.y, rowFooterBounds.width, colHeadBounds.height);
        }

        // Swing's own four corners follow the scroll bar rows and columns, mirrored by
        // orientation.
        if (this.lowerLeft != null) {
            this.lowerLeft.setBounds(leftToRight ? rowHeadBounds.x : vsbBounds.x, hsbBounds.y, leftToRight ? rowHeadBounds.width : vsbBounds.width, hsbBounds.height);
        }

        if (this.lowerRight != null) {
            this.lowerRight.setBounds(leftToRight ? vsbBounds.x : rowHeadBounds.x, hsbBounds.y, leftToRight ? vsbBounds.width : rowHeadBounds.width, hsbBounds.height);
        }

        if (this.upperLeft != null) {
            this.upperLeft.setBounds(leftToRight ? rowHeadBounds.x : vsbBounds.x, colHeadBounds.y, leftToRight ? rowHeadBounds.width : vsbBounds.width, colHeadBounds.height);
        }

        if (this.upperRight != null) {
            this.upperRight.setBounds(leftToRight ? vsbBounds.x : rowHeadBounds.x, colHeadBounds.y, leftToRight ? vsbBounds.width : rowHeadBounds.width, colHeadBounds.height);
        }

        // When Bean.getRegistryInstance() returns null, the value read at the start is raised by
        // one and passed to ActionTarget.setLayoutCounter.
        if (Bean.getRegistryInstance() == null) {
            layoutFlag++;
            ActionTarget.setLayoutCounter(layoutFlag);
        }
    }

    /**
     * Cuts the vertical bar from the rectangle, on the right left to right and on the left right
     * to left; its width is the bar's preferred width capped by the space left and floored at
     * zero, and with show false the width held in vsbBounds is added back to available.width.
     */
    private void layoutVerticalScrollBar(boolean show, Rectangle available, Rectangle vsbBounds, Insets insets, boolean leftToRight) {
        boolean flagged = ActionTarget.getLayoutFlagA() != 0;
        // Width from an earlier call, zero the first time, so giving it back restores what that
        // call took.
        int oldWidth = vsbBounds.width;
        if (show) {
            int vsbWidth = Math.max(0, Math.min(this.vsb.getPreferredSize().width, available.width));
            available.width -= vsbWidth;
            vsbBounds.width = vsbWidth;
            if (leftToRight) {
                vsbBounds.x = available.x + available.width + insets.right;
                if (!flagged) {
                    vsbBounds.x = available.x - insets.left;
                    available.x += vsbWidth;
                }
            } else {
                vsbBounds.x = available.x - insets.left;
                available.x += vsbWidth;
            }

            if (flagged) {
                return;
            }
        }

        available.width += oldWidth;
    }

    /**
     * Cuts the horizontal bar from the bottom of the rectangle; its height is the preferred height
     * capped by the height left, and with show false the height held in hsbBounds is added back.
     */
    private void layoutHorizontalScrollBar(boolean show, Rectangle available, Rectangle hsbBounds, Insets insets) {
        boolean flagged = ActionTarget.getNestingFlagB() != 0;
        int oldHeight = hsbBounds.height;
        if (show) {
            int hsbHeight = Math.max(0, Math.min(available.height, this.hsb.getPreferredSize().height));
            available.height -= hsbHeight;
            hsbBounds.y = available.y + available.height + insets.bottom;
            hsbBounds.height = hsbHeight;
            if (!flagged) {
                return;
            }
        }

        available.height += oldHeight;
    }

    /**
     * The column footer takes its preferred height from the bottom; with y 20, height 176 and a
     * footer 24 high, the rectangle keeps height 152 and the footer's y is 172 plus the bottom
     * border inset.
     */
    private void layoutColumnFooterViewport(Rectangle available, Rectangle footerBounds, Insets insets) {
        int footerHeight = Math.max(0, Math.min(available.height, this.columnFooterViewport.getPreferredSize().height));
        available.height -= footerHeight;
        footerBounds.y = available.y + available.height + insets.bottom;
        footerBounds.height = footerHeight;
    }

    /**
     * The row footer takes its width from the right side; its x lies past the remaining content
     * plus the right border inset.
     */
    private void layoutRowFooterViewport(Rectangle available, Rectangle footerBounds, Insets insets, boolean vsbVisible) {
        int footerWidth = Math.max(0, Math.min(available.width, this.getRowFooterWidth(vsbVisible)));
        available.width -= footerWidth;
        footerBounds.x = available.x + available.width + insets.right;
        footerBounds.width = footerWidth;
    }

    @Override
    public void syncWithScrollPane(JScrollPane pane) {
        // Swing's version picks up the viewport, headers, bars and standard corners first; for a
        // pane that is not a FooterScrollPane all six footer and corner fields become null.
        super.syncWithScrollPane(pane);
        this.columnFooterViewport = pane instanceof FooterScrollPane ? ((FooterScrollPane)pane).getColumnFooter() : null;
        this.rowFooterViewport = pane instanceof FooterScrollPane ? ((FooterScrollPane)pane).getRowFooter() : null;
        this.bottomLeftCorner = pane instanceof FooterScrollPane ? ((FooterScrollPane)pane).getBottomLeftCorner() : null;
        this.bottomRightCorner = pane instanceof FooterScrollPane ? ((FooterScrollPane)pane).getBottomRightCorner() : null;
        this.topLeftCorner = pane instanceof FooterScrollPane ? ((FooterScrollPane)pane).getTopLeftCorner() : null;
        this.topRightCorner = pane instanceof FooterScrollPane ? ((FooterScrollPane)pane).getTopRightCorner() : null;
    }

    /**
     * Returns the current column footer, null when none is set.
     */
    public JViewport getColumnFooterViewport() {
        return this.columnFooterViewport;
    }

    @Override
    public void addLayoutComponent(String key, Component component) {
        boolean flagged = ActionTarget.getNestingFlagB() != 0;
        if (key.equals(footerKeys[0])) {
            this.columnFooterViewport = (JViewport)this.addSingletonComponent(this.columnFooterViewport, component);
            if (!flagged) {
                return;
            }
        }

        if (key.equals(footerKeys[5])) {
            this.rowFooterViewport = (JViewport)this.addSingletonComponent(this.rowFooterViewport, component);
            if (!flagged) {
                return;
            }
        }

        if (key.equals(footerKeys[4])) {
            this.bottomLeftCorner = this.addSingletonComponent(this.bottomLeftCorner, component);
            if (!flagged) {
                return;
            }
        }

        if (key.equals(footerKeys[2])) {
            this.bottomRightCorner = this.addSingletonComponent(this.bottomRightCorner, component);
            if (!flagged) {
                return;
            }
        }

        if (key.equals(footerKeys[1])) {
            this.topLeftCorner = this.addSingletonComponent(this.topLeftCorner, component);
            if (!flagged) {
                return;
            }
        }

        if (key.equals(footerKeys[3])) {
            this.topRightCorner = this.addSingletonComponent(this.topRightCorner, component);
            if (!flagged) {
                return;
            }
        }

        super.addLayoutComponent(key, component);
    }

    @Override
    public void removeLayoutComponent(Component component) {
        boolean flagged = ActionTarget.getLayoutFlagA() != 0;
        if (component == this.columnFooterViewport) {
            this.columnFooterViewport = null;
            if (flagged) {
                return;
            }
        }

        if (component == this.rowFooterViewport) {
            this.rowFooterViewport = null;
            if (flagged) {
                return;
            }
        }

        if (component == this.bottomLeftCorner) {
            this.bottomLeftCorner = null;
            if (flagged) {
                return;
            }
        }

        if (component == this.bottomRightCorner) {
            this.bottomRightCorner = null;
            if (flagged) {
                return;
            }
        }

        if (component == this.topLeftCorner) {
            this.topLeftCorner = null;
            if (flagged) {
                return;
            }
        }

        if (component == this.topRightCorner) {
            this.topRightCorner = null;
            if (flagged) {
                return;
            }
        }

        super.removeLayoutComponent(component);
    }

    /**
     * Empty hook, called only when the row header is laid out.
     */
    protected void reserveHeight(int height) {
    }

    /**
     * Returns zero for a missing or hidden row header; otherwise its preferred width, widened to
     * bottomLeftCorner's width when a visible column footer with a visible view is present, since
     * that corner sits in the row header's column.
     */
    protected int getRowHeaderWidth(boolean vsbVisible) {
        if (this.rowHead != null && this.rowHead.isVisible()) {
            int width = this.rowHead.getPreferredSize().width;
            if (this.bottomLeftCorner != null && this.columnFooterViewport != null && this.columnFooterViewport.isVisible() && this.columnFooterViewport.getView() != null && this.columnFooterViewport.getView().isVisible()) {
                width = Math.max(width, this.bottomLeftCorner.getPreferredSize().width);
            }

            return width;
        }
        return 0;
    }

    /**
     * Preferred width of a visible row footer, else zero; layoutRowFooterViewport is reached only
     * after the view's visibility has also been checked.
     */
    protected int getRowFooterWidth(boolean vsbVisible) {
        if (this.rowFooterViewport != null && this.rowFooterViewport.isVisible()) {
            return this.rowFooterViewport.getPreferredSize().width;
        }
        return 0;
    }
}
