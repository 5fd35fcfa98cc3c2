/*
 * Shows a scrolling column of device panels, each held in a ComponentWrapper, on a ViewGridPanel
 * that takes the view context as its model; the context's compact layout changes the super flags,
 * the hiding of empty content and the border. Callers drive a layout pass: resetLayout sets the
 * scroll position, isFullRefreshNeeded reports the dirty flag, and finishLayout clears that flag
 * and asks for a relayout. The next doLayout hides locked panels, lays the list out and then
 * scrolls the first and last non-collapsible panels into view. applyStyle sets opacity, colours
 * and spacing from an Appearance.
 */
package com.quarelia;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;

import com.quarelia.pub.ClickDispatcher;
import com.quarelia.util.TypeTokens;

public class DevicePanelOrderingList
extends WrapperPane
implements TypeTokens,
MarathonPreserveName {
    /**
     * Gives the compact-layout flag, the table and the size callback used across the list.
     */
    private final ViewContext2 panelSource;
    /**
     * Set by requestRelayout and cleared by the next doLayout, so that the edges are scrolled to
     * once for each request.
     */
    private boolean relayoutPending = false;
    /**
     * Built once in the constructor; onShow asks it to update its state.
     */
    private ComponentFade orderingHandler;
    /**
     * Cleared by finishLayout and read by isFullRefreshNeeded.
     */
    public boolean dirty = false;
    /**
     * Set once by the static initializer and used as the accessibility tag in the constructor.
     */
    private static final String clientKey;

    DevicePanelOrderingList(ViewContext2 viewContext2) {
        super(!viewContext2.isCompactLayout(), false);
        this.panelSource = viewContext2;
        ((ViewGridPanel)this.panel).setModel(viewContext2);
        this.pendingUpdate = true;
        this.constrainSize = false;
        this.hideEmpty = viewContext2.isCompactLayout();
        this.getStateTracker().setVisible(false);
        this.setColumnHeader(null);
        ClickDispatcher.register(this);
        Accessibility.tagComponent(this, clientKey);
        // Made last, once the list is set up, and given the list twice as well as the context's
        // table.
        this.createOrderingHandler(viewContext2);
    }

    private void createOrderingHandler(ViewContext2 viewContext2) {
        this.orderingHandler = new DevicesPanelFade(this, this, viewContext2.table, viewContext2);
    }

    @Override
    public void onShow() {
        super.onShow();
        if (this.orderingHandler != null) {
            // The handler is updated before the wrappers and the model are cleared.
            this.orderingHandler.updateState();
        }
        this.clearWrappers();
        ((ViewGridPanel)this.panel).clearModel();
    }

    @Override
    protected ScrollableColumnPanel createPanel() {
        return new ViewGridPanel(this);
    }

    @Override
    protected void onSizeChanged(int n, int n2) {
        // The new size goes to the view context.
        this.panelSource.onSize(n, n2);
    }

    public void applyStyle(Appearance appearance) {
        // Opaque where the sidebar's window shows its toolbar fully opaque (transparency 1) and without a gradient.
        boolean bl = appearance.getTransparency(this.panelSource) >= 1.0f & !appearance.sidebarGradient;
        this.setOpaque(bl);
        this.getViewport().setOpaque(bl);
        this.panel.setOpaque(bl);
        // Colours are set only when opaque; the viewport and the panel copy the list's background.
        if (bl) {
            this.setBackground(appearance.sidebarBgColour);
            this.getViewport().setBackground(this.getBackground());
            this.panel.setBackground(this.getBackground());
        }
        if (!this.panelSource.isCompactLayout()) {
            // The spacing is split between top and bottom: 6 and 4 make 10, so 5 above and 5
            // below; an odd total such as 7 gives 3 and 3, losing one pixel.
            int n = appearance.deviceSpacing + appearance.deviceInterSpacing;
            this.panel.setBorder(BorderFactory.createEmptyBorder(n / 2, 0, n / 2, 0));
            return;
        }
        // Compact layout uses no spacing border.
        this.panel.setBorder(BorderFactory.createEmptyBorder());
    }

    @Override
    public void doLayout() {
        // Visibility is set before the layout, so hidden rows take no space in it.
        this.updateRowVisibility();
        super.doLayout();
        if (!this.relayoutPending) return;
        this.relayoutPending = false;
        this.scrollToVisibleEdges();
    }

    public void requestRelayout() {
        this.relayoutPending = true;
        // doLayout runs after revalidate, and only then are the edges scrolled to.
        this.revalidate();
    }

    /** Whether the list's panels are out of date as a whole ({@link #dirty}): a refresher then recalculates them all. */
    public boolean isFullRefreshNeeded() {
        return this.dirty;
    }

    /** Starts a layout pass of the list's panels from the given scroll position (a fraction of the range; 0 is the top). */
    public void resetLayout(float position) {
        JScrollBar bar = this.getVerticalScrollBar();
        // For example, with minimum 0, maximum 1000 and visible amount 200, position 0.5 gives 0 +
        // round(0.5 × 800) = 400, and position 1 gives 800, the bottom.
        bar.setValue(bar.getMinimum() + Math.round(position * (bar.getMaximum() - bar.getVisibleAmount() - bar.getMinimum())));
    }

    /** Ends a layout pass: the panels are up to date, and the list is laid out again. */
    public void finishLayout() {
        // dirty is cleared before the relayout is requested.
        this.dirty = false;
        this.requestRelayout();
    }

    /**
     * Finds the first and last non-collapsible panels, scrolls to the top, then brings the last
     * into view and then the first, so the first is scrolled to last. Each rectangle starts at the
     * panel's own origin and grows by 5 pixels on every side.
     */
    private void scrollToVisibleEdges() {
        int[] nArray = ExpandablePanel.getGuard();
        ExpandablePanel expandablePanel = null;
        ExpandablePanel expandablePanel2 = null;
        for (ComponentWrapper object : this.getWrappers()) {
            ExpandablePanel expandablePanel3 = (ExpandablePanel)object.getComponent();
            if (expandablePanel3.isCollapsible()) continue;
            if (expandablePanel == null) {
                expandablePanel = expandablePanel3;
            }
            expandablePanel2 = expandablePanel3;
            // With a null guard the loop stops at the first non-collapsible panel, so the first
            // and last are the same panel.
            if (nArray == null) break;
        }
        this.scrollToTop();
        if (expandablePanel2 != null) {
            Rectangle rectangle = new Rectangle(expandablePanel2.getSize());
            rectangle.grow(5, 5);
            expandablePanel2.scrollRectToVisible(rectangle);
            expandablePanel2.scrollToVisible();
        }
        if (expandablePanel == null) return;
        Rectangle rectangle = new Rectangle(expandablePanel.getSize());
        rectangle.grow(5, 5);
        expandablePanel.scrollRectToVisible(rectangle);
        expandablePanel.scrollToVisible();
    }

    private void updateRowVisibility() {
        int[] nArray = ExpandablePanel.getGuard();
        Iterator<ComponentWrapper> iterator = this.getWrappers().iterator();
        while (iterator.hasNext()) {
            ComponentWrapper componentWrapper = iterator.next();
            // Locked panels are hidden; with a null guard only the first wrapper is updated.
            componentWrapper.setVisible(!((ExpandablePanel)componentWrapper.getComponent()).isLocked());
            if (nArray == null) return;
        }
    }

    @Override
    public JScrollBar createVerticalScrollBar() {
        return DevicePanelOrderingList.createScrollBar(true);
    }

    @Override
    public JScrollBar createHorizontalScrollBar() {
        return DevicePanelOrderingList.createScrollBar(false);
    }

    private static JScrollBar createScrollBar(boolean bl) {
        // bl picks 1 for the vertical bar and 0 for the horizontal one, and is also passed on as
        // it is.
        return new ScaledSizePanel(bl ? 1 : 0, bl);
    }

    @Override
    public void clearWrappers() {
        super.clearWrappers();
    }

    /** The rows of the list in their order: the wrappers of the device panels. */
    public ArrayList<ComponentWrapper> getEntries() {
        return this.getWrappers();
    }

    /** The number of rows of the list: the device panels it shows. */
    public int getCount() {
        return this.getWrappers().size();
    }

    // Decodes the client key in place
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int key = 11;
        int state;
        // A length of exactly one starts in the transform state; any other length starts in the
        // check state.
        if (length != 0 && length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                int currentKey = key;
                char[] source = buffer;
                int position = index;
                while (true) {
                    char[] target = source;
                    int targetPosition = position;
                    int targetKey = currentKey;
                    char c = source[position];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 85;
                            break;
                        case 1:
                            mask = 115;
                            break;
                        case 2:
                            mask = 11;
                            break;
                        case 3:
                            mask = 67;
                            break;
                        case 4:
                            mask = 122;
                            break;
                        case 5:
                            mask = 7;
                            break;
                        default:
                            mask = 72;
                            break;
                    }
                    // Each character is XORed with the key and one of seven masks chosen by its
                    // index modulo 7.
                    target[targetPosition] = (char) (c ^ (targetKey ^ mask));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    currentKey = key;
                    source = buffer;
                    position = key;
                }
                state = 1;
                continue;
            }
            int currentLimit = limit;
            char[] source = buffer;
            int position = key;
            limit = currentLimit;
            // Once the index reaches the length, the buffer is interned and stored as clientKey.
            if (currentLimit <= index) {
                String s = new String(buffer).intern();
                int finalLimit = limit;
                clientKey = s;
                break;
            }
            state = 0;
        }
    }
}
