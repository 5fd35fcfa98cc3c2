/*
 * Keeps a pair of its own bars in step with a child JScrollPane's viewport by expressing the
 * view's position and size as fractions scaled to 0..MAX_RANGE. Change events from both the
 * panel's bars and the child's hidden bar models arrive at stateChanged, which routes them to
 * updateViewFromBars or updateFromView. The adjusting flag stops each direction from re-triggering
 * the other. Subclasses shape the mapping through applyScroll, and wheel events over the child are
 * redirected to the panel's bars. A bar is shown only after setExpanded(true) and while the
 * content overflows on its axis.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows its own scroll bars beside a child JScrollPane whose scroll bars are
 * hidden, and keeps them synchronised with the child's viewport.
 */
public abstract class ScrollSyncPanel extends JPanel implements ChangeListener, ComponentWrapper2, MouseWheelListener {
    /**
     * Turns a fraction of the content (0 to 1) into a bar position: 0.25 becomes 250000, matching
     * MAX_RANGE as the bars' maximum.
     */
    private static final double SCALE = 1.0E6;
    /** The maximum range of the scroll bar positions. */
    private static final int MAX_RANGE = 1000000;

    public final JScrollPane scrollPane;
    private final JScrollBar horizontalBar = new JScrollBar(SwingConstants.HORIZONTAL, 0, 1, 0, MAX_RANGE);
    private final JScrollBar verticalBar = new JScrollBar(SwingConstants.VERTICAL, 0, 1, 0, MAX_RANGE);
    /**
     * Set while one side is pushed into the other, so the model events this triggers are ignored
     * instead of bouncing back.
     */
    private boolean adjusting = false;
    /**
     * Set through setExpanded; a bar is shown only when this is set and its content does not fit.
     */
    private boolean barsVisible = false;
    private final PopupVisibility syncer = new PopupVisibility(this);
    /**
     * Two entries: index 0 is the client-property key read from the chosen bar in mouseWheelMoved,
     * index 1 is the assertion message.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u001d';
        int offset = -1;
        // Each chunk's chars are XORed with 90 ^ mask, with mask cycling through seven values by
        // position. The char after a chunk gives the next chunk's length.
        if (packedLength != 0) do {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 86;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 41;
                        break;
                    default:
                        mask = 68;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (90 ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
            }
        } while (offset < packedLength);
        strings = decoded;
    }

    protected ScrollSyncPanel(final JScrollPane scrollPane) {
        super(null);
        setOpaque(false);
        this.scrollPane = scrollPane;
        // The child's bars are never shown, but their models still move with the viewport, so
        // listening to them below keeps this panel's bars in step.
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        add(scrollPane);
        add(horizontalBar);
        add(verticalBar);
        horizontalBar.getModel().addChangeListener(this);
        verticalBar.getModel().addChangeListener(this);
        scrollPane.getHorizontalScrollBar().getModel().addChangeListener(this);
        scrollPane.getVerticalScrollBar().getModel().addChangeListener(this);
        scrollPane.addMouseWheelListener(this);
    }
    
    /**
     * Re-syncs the bars with the view as a final, non-adjusting update; call it after the view
     * changes in ways the listeners do not report.
     */
    protected void refresh() {
        updateFromView(false);
    }

    @Override
    public void doLayout() {
        // A hidden bar counts as zero size, so the scroll pane takes over that strip. The vertical
        // bar fills the right edge and the horizontal bar the bottom edge, leaving the corner
        // empty when both show.
        final Dimension horizontal = horizontalBar.isVisible() ? horizontalBar.getPreferredSize() : new Dimension(0, 0);
        final Dimension vertical = verticalBar.isVisible() ? verticalBar.getPreferredSize() : new Dimension(0, 0);
        scrollPane.setBounds(0, 0, getWidth() - vertical.width, getHeight() - horizontal.height);
        horizontalBar.setBounds(0, getHeight() - horizontal.height, getWidth() - vertical.width, horizontal.height);
        verticalBar.setBounds(getWidth() - vertical.width, 0, vertical.width, getHeight() - horizontal.height);
    }

    @Override
    public Dimension getPreferredSize() {
        final Dimension view = scrollPane.getPreferredSize();
        final Dimension horizontal = horizontalBar.getPreferredSize();
        final Dimension vertical = verticalBar.getPreferredSize();
        return new Dimension(Math.max(vertical.width, view.width + horizontal.width), Math.max(horizontal.height, view.height + vertical.height));
    }

    @Override
    public void stateChanged(final ChangeEvent evt) {
        final boolean y1 = ScrollPolicyPane.isInitialized();
        // Events raised by this panel's own updates are dropped here; without this check, setting
        // one model would re-enter and fight the other.
        if (adjusting) return;
        final BoundedRangeModel model = (BoundedRangeModel) evt.getSource();
        // A move of this panel's bars scrolls the view. Unless ScrollPolicyPane.isInitialized()
        // returned true, the bars are then recomputed from the view as well. Changes from the
        // child's models only refresh the bars.
        if (model == horizontalBar.getModel() || model == verticalBar.getModel()) {
            updateViewFromBars(model.getValueIsAdjusting());
            if (y1) return;
        }
        updateFromView(model.getValueIsAdjusting());
    }

    protected void updateFromView(final boolean valueIsAdjusting) {
        adjusting = true;
        try {
            final Rectangle view = scrollPane.getViewport().getViewRect();
            final Dimension virtual = scrollPane.getViewport().getViewSize();
            // An empty view has no proportions to show, so the bars keep their values; the finally
            // block still clears adjusting.
            if (virtual.width <= 0 || virtual.height <= 0) return;
            // Example: a view rect at x 200 with width 250 in a 1000-wide view gives rect.x 0.2
            // and width 0.25, so the horizontal bar gets value 200000 and extent 250000.
            final Rectangle2D.Double rect = new Rectangle2D.Double(view.x / (double) virtual.width, view.y / (double) virtual.height, view.width / (double) virtual.width, view.height / (double) virtual.height);
            // The subclass may reshape the normalized rect here; clampRect then keeps it within
            // [0,1].
            applyScroll(rect, true);
            clampRect(rect);
            horizontalBar.getModel().setRangeProperties((int) (rect.x * SCALE), (int) (rect.width * SCALE), 0, MAX_RANGE, valueIsAdjusting);
            verticalBar.getModel().setRangeProperties((int) (rect.y * SCALE), (int) (rect.height * SCALE), 0, MAX_RANGE, valueIsAdjusting);
            // Increments follow the visible share: an extent of 250000 gives a unit step of 7500
            // (3%) and a block step of 175000 (70%).
            horizontalBar.setUnitIncrement((int) (horizontalBar.getModel().getExtent() * 0.03f));
            horizontalBar.setBlockIncrement((int) (horizontalBar.getModel().getExtent() * 0.7f));
            verticalBar.setUnitIncrement((int) (verticalBar.getModel().getExtent() * 0.03f));
            verticalBar.setBlockIncrement((int) (verticalBar.getModel().getExtent() * 0.7f));
            updateBarVisibility();
        } finally {
            adjusting = false;
        }
    }

    private void updateViewFromBars(final boolean valueIsAdjusting) {
        adjusting = true;
        try {
            if (scrollPane.getViewport().getView() == null) return;

            // Only the bars' values matter in this direction; width and height stay 0, and the
            // subclass is told fromView is false.
            final Rectangle2D.Double rect = new Rectangle2D.Double(horizontalBar.getModel().getValue() / SCALE, verticalBar.getModel().getValue() / SCALE, 0.0, 0.0);
            applyScroll(rect, false);
            clampRect(rect);
            final Dimension virtual = scrollPane.getViewport().getViewSize();
            // Example: a bar value of 300000 in a 1000-wide view puts the view at x 300.
            scrollPane.getViewport().setViewPosition(new Point((int) (virtual.width * rect.x), (int) (virtual.height * rect.y)));
        } finally {
            adjusting = false;
        }
        // Once the drag ends, the bars are recomputed from the view's actual position and size.
        // adjusting is already cleared, and updateFromView sets and clears it itself.
        if (!valueIsAdjusting) {
            updateFromView(false);
        }
    }

    protected abstract void applyScroll(Rectangle2D.Double rect, boolean fromView);

    /**
     * Keeps each coordinate within [0,1], so bar values stay within 0..MAX_RANGE; for example,
     * -0.1 becomes 0 and 1.2 becomes 1.
     */
    private void clampRect(final Rectangle2D.Double rect) {
        rect.x = Math.max(Math.min(1, rect.x), 0);
        rect.y = Math.max(Math.min(1, rect.y), 0);
        rect.width = Math.max(Math.min(1, rect.width), 0);
        rect.height = Math.max(Math.min(1, rect.height), 0);
    }

    private void updateBarVisibility() {
        // An extent of MAX_RANGE means the whole width or height is visible, so that bar is hidden
        // even while barsVisible is set.
        horizontalBar.setVisible(barsVisible && horizontalBar.getModel().getExtent() < MAX_RANGE);
        verticalBar.setVisible(barsVisible && verticalBar.getModel().getExtent() < MAX_RANGE);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Each time the panel joins a displayable hierarchy, the PopupVisibility built for this
        // panel is told to hide its popup.
        syncer.hidePopup();
    }

    public void removeHooks() {
        syncer.dismiss();
    }

    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public void setExpanded(final boolean expanded) {
        // A repeated call with the current value changes nothing.
        if (barsVisible == expanded) return;
        barsVisible = expanded;
        updateBarVisibility();
    }

    // Handle mouse wheel events:

    @Override
    public void mouseWheelMoved(final MouseWheelEvent e) {
        boolean y = ScrollPolicyPane.isUninitialized();
        if (e.getWheelRotation() == 0) return;
        // Scroll the vertical bar unless it is hidden or SHIFT is held; otherwise the horizontal bar.
        final int direction = e.getWheelRotation() < 0 ? -1 : 1;
        final int axis;
        JScrollBar bar;

        // Shift or a hidden vertical bar sends the wheel to the horizontal bar. With neither bar
        // visible, the event is left unconsumed for other listeners.
        if (verticalBar != null && verticalBar.isVisible() && !e.isShiftDown()) {
            axis = SwingConstants.VERTICAL;
            bar = verticalBar;
        } else if (horizontalBar != null && horizontalBar.isVisible()) {
            axis = SwingConstants.HORIZONTAL;
            bar = horizontalBar;
        } else {
            return;
        }

        e.consume();

        if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            final JViewport vp = scrollPane.getViewport();
            if (vp == null) return;
            final Component c = vp.getView();

            // amount is the number of unit steps to take; singleNotch marks a one-click rotation,
            // which the code below limits to about one block increment.
            int amount = Math.abs(e.getUnitsToScroll());
            boolean singleNotch = Math.abs(e.getWheelRotation()) == 1;

            Object clientProperty = bar.getClientProperty(strings[0]);
            // The stepwise path runs only when the bar's client property under strings[0] is
            // Boolean.TRUE and the view implements Scrollable, so the view's own unit and block
            // increments are used. Otherwise the bar steps by its own increments.
            if (Boolean.TRUE == clientProperty && c instanceof Scrollable) {
                Scrollable sc = (Scrollable) c;
                Rectangle viewRect = vp.getViewRect();
                int anchorX = viewRect.x;
                boolean ltr = c.getComponentOrientation().isLeftToRight();
                int blockAmount = 0;
                int min = bar.getMinimum();
                int max = bar.getMaximum() - bar.getModel().getExtent();
                // For one notch, the allowed range is narrowed to one block increment from the
                // bar's current value in the direction of travel.
                if (singleNotch) {
                    blockAmount = sc.getScrollableBlockIncrement(viewRect, axis, direction);
                    int curPosition = bar.getValue();
                    if (direction < 0) {
                        min = Math.max(min, curPosition - blockAmount);
                        if (y) max = Math.min(max, curPosition + blockAmount);
                    } else { // (direction>0)
                        max = Math.min(max, curPosition + blockAmount);
                    }
                }

                // Move the view rectangle one unit at a time, stopping at the bounds.
                scrolling:
                for (int step = 0; step < amount; step++) {
                    // The unit increment is asked again on every step because a Scrollable may
                    // return different amounts for different view positions.
                    int unitAmount = sc.getScrollableUnitIncrement(viewRect, axis, direction);
                    moved: {
                        if (axis == SwingConstants.VERTICAL) {
                            if (direction < 0) {
                                viewRect.y -= unitAmount;
                                if (viewRect.y > min) break moved;
                                viewRect.y = min;
                                if (!y) break scrolling;
                            }
                            viewRect.y += unitAmount;
                            if (viewRect.y < max) break moved;
                            viewRect.y = max;
                            if (!y) break scrolling;
                        }
                        // The horizontal sign depends on orientation: left-to-right moves left for
                        // a negative direction, and right-to-left reverses this.
                        if ((ltr && (direction < 0)) || (!ltr && (direction > 0))) {
                            viewRect.x -= unitAmount;
                            if (!ltr || viewRect.x >= min) break moved;
                            viewRect.x = min;
                            if (!y) break scrolling;
                        }
                        if ((ltr && (direction > 0)) || (!ltr && (direction < 0))) {
                            viewRect.x += unitAmount;
                            if (!ltr || viewRect.x <= max) break moved;
                            viewRect.x = max;
                            if (!y) break scrolling;
                        }
                        assert false : strings[1];
                    }
                    if (y) break;
                }
                update: {
                    if (axis == SwingConstants.VERTICAL) {
                        bar.setValue(viewRect.y);
                        if (!y) break update;
                    }
                    if (ltr) {
                        bar.setValue(viewRect.x);
                        if (!y) break update;
                    }
                    // In the horizontal right-to-left case, the bar moves opposite to the view:
                    // the shift of viewRect.x from anchorX is subtracted from the bar value, and
                    // the result is clamped to [min, max].
                    int pixels = viewRect.x - anchorX;
                    int desired = bar.getValue() - pixels;
                    if (desired < min) {
                        desired = min;
                        if (y && desired > max) desired = max;
                    } else if (desired > max) {
                        desired = max;
                    }
                    bar.setValue(desired);
                }
                if (y) {
                    scrollByWheel(bar, direction, amount, singleNotch);
                }
            } else {
                scrollByWheel(bar, direction, amount, singleNotch);
            }
        } else if (e.getScrollType() == MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
            scrollByPage(bar, direction);
        }
    }

    /**
     * Moves the bar by its unit increment up to requestedAmount times. For one notch, limit
     * records a point one block increment from the start, and steps beyond it are not applied.
     */
    static void scrollByWheel(final JScrollBar scrollBar, final int direction, final int requestedAmount, final boolean singleNotch) {
        final boolean y = ScrollPolicyPane.isInitialized();
        // For a single notch, scrolling is limited to one block increment.
        int limit = -1;
        if (singleNotch) {
            if (direction < 0) {
                limit = scrollBar.getValue() - scrollBar.getBlockIncrement(direction);
                if (!y) limit = scrollBar.getValue() + scrollBar.getBlockIncrement(direction);
            } else {
                limit = scrollBar.getValue() + scrollBar.getBlockIncrement(direction);
            }
        }
        for (int i = 0; i < requestedAmount; i++) {
            int amount = 0;
            if (direction > 0) {
                amount = scrollBar.getUnitIncrement(direction);
                if (!y) amount = -scrollBar.getUnitIncrement(direction);
            } else {
                amount = -scrollBar.getUnitIncrement(direction);
            }
            int prev = scrollBar.getValue();
            int next = prev + amount;
            // Guards against int overflow: a positive step that wraps below the old value is
            // replaced by the bar's maximum, and a negative step that wraps upward by its minimum.
            if ((amount > 0) && (next < prev)) {
                next = scrollBar.getMaximum();
            } else if ((amount < 0) && (next > prev)) {
                next = scrollBar.getMinimum();
            }
            if ((prev == next) && y) break; // were at end of scroll, stop
            if (singleNotch && (i > 0)) {
                assert limit != -1;
                if (((direction < 0) && (next < limit)) || ((direction > 0) && (next > limit) && y)) {
                    return;
                }
            }
            scrollBar.setValue(next);
            if (!y) break;
        }
    }

    /**
     * Moves the bar by one block increment in the sign of axis, which callers pass as the wheel
     * direction. An overflowed sum is replaced by the bar's maximum or minimum, and
     * JScrollBar.setValue keeps the result within the model's range.
     */
    static void scrollByPage(final JScrollBar defaultBar, final int axis) {
        int current = defaultBar.getValue();
        int whichWay = (axis > 0) ? 1 : -1;
        boolean y = ScrollPolicyPane.isInitialized();
        // Example: value 100 with block increment 175000 and axis -1 gives -174900, which setValue
        // then clamps to the minimum 0.
        int amount = whichWay * defaultBar.getBlockIncrement(axis);
        current += amount;
        if (amount > 0 && current < defaultBar.getValue()) {
            current = defaultBar.getMaximum();
            if (y) {
                defaultBar.setValue(current);
                return;
            }
        } else if (amount < 0 && current > defaultBar.getValue()) {
            current = defaultBar.getMinimum();
        }
        defaultBar.setValue(current);
    }
}
