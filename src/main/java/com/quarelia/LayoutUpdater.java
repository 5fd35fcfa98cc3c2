/*
 * Keeps a host panel and its per-slot child windows in step with the layout model. refresh()
 * records the host's components into its content and then, for each slot, creates, refills or
 * disposes that slot's ChildWindow, which is stored in the host's children map under the group id.
 * layoutAll() sizes the host content to the layout's dirty bounds and positions its components.
 * For each showing slot window it then unions the entries' bounds, grown by the outline width,
 * shifts the components into window coordinates and fits the window to that union. Both methods
 * visit the slots in the order slot1, slot5, slot3, slot7.
 */
package com.quarelia;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JOptionPane;

class LayoutUpdater {
    final ComponentHostPanel window;
    final LayoutSlots<ComponentWrapper4> layout;

    /**
     * Only its outlineWidth is read here; each entry's bounds grow by it on every side before the
     * window area is computed.
     */
    final OutlineRenderer mover = new OutlineRenderer(this);

    public LayoutUpdater(ComponentHostPanel window, LayoutSlots<ComponentWrapper4> layout) {
        this.window = window;
        this.layout = layout;
    }

    /**
     * refresh must run before layoutAll for a slot to be laid out, because layoutGroup skips any
     * group that has no child window in the map yet.
     */
    void refresh() {
        updateOwnerBounds();

        refreshGroup(layout.slot1);
        refreshGroup(layout.slot5);
        refreshGroup(layout.slot3);
        refreshGroup(layout.slot7);
    }

    private void updateOwnerBounds() {
        final int padding = ComponentWrapper4.getPadding();

        // The recorder collects the host component and the helpers of the group children, then
        // replays them onto the host window in one pass.
        final EventRecorder bounds = new EventRecorder();
        bounds.record(window.component);
        search: for (TypedNode<ComponentWrapper4> group : layout.slotsByKey.values()) {
            for (ComponentEntry<ComponentWrapper4> entry : group.children) {
                bounds.record(entry.item.helper);
                if (padding != 0) {
                    break search;
                }
            }

            if (padding != 0) {
                break search;
            }
        }

        bounds.replay(window);
    }

    private void refreshGroup(TypedNode<ComponentWrapper4> group) {
        final int spacing = ComponentWrapper4.getSpacing();

        // Refresh the component...
        if (!this.window.isShowing()) {
            return;
        }
        final ChildWindow window = this.window.children.get(group.id);
        // An empty group tears down its window: the content is cleared, the window is hidden,
        // disposed and removed from the map, so a later non-empty refresh builds a fresh one.
        if (group.entries.isEmpty()) {
            if (window != null) {
                window.getContentPane().removeAll();
                window.setVisible(false);
                window.dispose();
                this.window.children.remove(group.id);
            }
            return;
        }

        // Create the window if needed...
        final ChildWindow win = (window != null) ? window : new ChildWindow(JOptionPane.getRootFrame(), this.window, group.id);
        if (window == null) {
            this.window.children.put(group.id, win);
        }

        // Remove and re-add all of the components to the new dialog...
        final EventRecorder children = new EventRecorder();
        for (ComponentEntry<ComponentWrapper4> entry : group.entries) {
            children.record(entry.item.helper);
            if (spacing == 0) {
                break;
            }
        }
        children.replay(win.getContentPane());
        win.repaint();
    }

    void layoutAll() {
        resetBounds();
        layoutGroup(layout.slot1);
        layoutGroup(layout.slot5);
        layoutGroup(layout.slot3);
        layoutGroup(layout.slot7);
    }

    private void resetBounds() {
        final int padding = ComponentWrapper4.getPadding();

        // Full-size the content pane...
        window.component.setBounds(layout.dirtyBounds);

        // Perform layout...
        final Point origin = new Point(0, 0);
        search: for (TypedNode<ComponentWrapper4> group : layout.slotsByKey.values()) {
            for (ComponentEntry<ComponentWrapper4> entry : group.children) {
                placeComponent(window, origin, entry);
                if (padding != 0) {
                    break search;
                }
            }

            if (padding != 0) {
                break search;
            }
        }
    }

    private void layoutGroup(TypedNode<ComponentWrapper4> group) {
        final int spacing = ComponentWrapper4.getSpacing();

        // Get the parent target...
        final ChildWindow window = !this.window.isShowing() ? null : this.window.children.get(group.id);
        if (window == null) {
            return;
        }

        // Calculate the bounds...
        boolean popupShowing = false;
        if (WindowPositioner.isPlatformPopupShowing()) {
            popupShowing = true;
            if (spacing == 0) {
                popupShowing = false;
            }
        }
        Rectangle dirtyBounds = null;
        for (ComponentEntry<ComponentWrapper4> entry : group.entries) {
            Rectangle bounds = entry.getBounds(popupShowing);
            // The rectangle is copied before growing so the entry's own bounds stay unchanged.
            bounds = new Rectangle(bounds);
            // Example: an entry at (10,20) sized 100x50 with outline width 2 becomes (8,18) sized
            // 104x54.
            bounds.grow(mover.outlineWidth, mover.outlineWidth);
            if (dirtyBounds == null) {
                dirtyBounds = new Rectangle(bounds);
                if (spacing == 0) {
                    dirtyBounds.add(bounds);
                }
            } else {
                dirtyBounds.add(bounds);
            }
            if (spacing == 0) {
                break;
            }
        }
        if (dirtyBounds == null) {
            return;
        }

        // Calculate the translation required to place the widget in the correct position...
        final Point origin = dirtyBounds.getLocation();

        // Position component...
        for (ComponentEntry<ComponentWrapper4> entry : group.entries) {
            placeComponent(window.getContentPane(), origin, entry);
            if (spacing == 0) {
                break;
            }
        }

        window.fitTo(dirtyBounds);
    }

    /**
     * Applies two rectangles: tempBounds made relative to the entry's own bounds goes to
     * applyBounds, and the entry bounds made relative to origin goes to setBounds. Example: bounds
     * at (50,40), tempBounds at (55,45) and origin (48,38) give applyBounds at (5,5) and setBounds
     * at (2,2).
     */
    private void placeComponent(Container parent, Point origin, ComponentEntry<ComponentWrapper4> entry) {
        Rectangle bounds = new Rectangle(entry.tempBounds);
        bounds.x -= entry.bounds.x;
        bounds.y -= entry.bounds.y;
        entry.item.helper.applyBounds(bounds);

        bounds = new Rectangle(entry.bounds);
        bounds.x -= origin.x;
        bounds.y -= origin.y;
        entry.item.helper.setBounds(bounds);
    }
}
