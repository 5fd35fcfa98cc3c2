/*
 * A Swing panel that, when built with spacing arguments, places its children through a WrapLayout
 * that shares this panel's list of DimensionHistory entries. addComponent and addConstrained
 * record each child three times, in that list, in the entry-to-component map and as a Swing child.
 * doLayout sets the layout bounds to the panel size, refreshes each entry's size hints and
 * visibility, then copies each placed entry's bounds onto its component. With the LayoutManager
 * constructor no wrap layout exists, and the overridden methods fall back to plain JPanel
 * behaviour.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@SuppressWarnings("unchecked")
public class LayoutPanel extends JPanel implements LevelConstants {
    /**
     * Handed to the WrapLayout constructor, so entries added here are what the layout sees and
     * places.
     */
    private ArrayList children;
    /**
     * Maps each DimensionHistory entry to its component; removal looks up entries by key or by
     * value.
     */
    private HashMap componentMap;
    private WrapLayout layout;
    private static final String[] messages;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = ' ';
        int offset = -1;
        if (packedLength > 0) while (true) {
            char[] chars = packed.substring(++offset, offset + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 88;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (61 ^ mask));
            } while (++j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) >= packedLength) {
                break;
            }
            partLength = packed.charAt(offset);
        }
        messages = decoded;
    }
    
    public LayoutPanel(String titlePrefix, float importance, int spacing, boolean justify, int spacing2, boolean debug) {
        // Derives the two outer spacings from one value, for example 4 becomes spacing2 = 5 and
        // spacing3 = 4.
        this(titlePrefix, importance, spacing, justify, spacing2 + 1, spacing2, debug);
    }
    
    public LayoutPanel(String titlePrefix, float importance, int spacing, boolean justify, int spacing2, int spacing3, boolean debug) {
        // A null layout manager means child positions come only from the setBounds calls in
        // doLayout.
        super(null);
        this.children = new ArrayList();
        this.componentMap = new HashMap();
        // The layout starts with an empty rectangle; doLayout and computeSize set its real bounds.
        this.layout = new WrapLayout(this.children, new Rectangle(0, 0), importance, spacing, justify, spacing2, spacing3);
    }
    
    /**
     * A panel that lays its children out by the given layout manager, as a plain panel does; it keeps no wrap layout,
     * so its children are added, sized and laid out the plain way.
     */
    public LayoutPanel(LayoutManager layoutManager) {
        super(layoutManager);
        this.children = new ArrayList();
        this.componentMap = new HashMap();
    }
    
    @Override
    public void revalidate() {
        // Off the event dispatch thread nothing is revalidated: a hidden panel returns silently, a
        // showing one prints a message and the stack trace.
        if (!SwingUtilities.isEventDispatchThread()) {
            if (!this.isShowing()) {
                return;
            }
            System.err.println(LayoutPanel.messages[0]);
            Thread.dumpStack();
        }
        else {
            super.revalidate();
        }
    }
    
    @Override
    public void invalidate() {
        super.invalidate();
        // layout is null with the LayoutManager constructor, and also while the superclass
        // constructor runs before the field is assigned.
        if (this.layout != null) {
            this.updateChildConstraints();
            this.layout.invalidate();
        }
    }
    
    /** Lays the panel's children out again after they changed (their sizes or visibility), and repaints it. */
    public void refreshLayout() {
        this.revalidate();
        this.repaint();
    }
    
    /**
     * Switches the layout's vertical orientation and revalidates so the change takes effect.
     */
    public void setContentsFlag(final boolean doNothing) {
        this.layout.setVertical(doNothing);
        this.revalidate();
    }
    
    public boolean isFlagSet() {
        return this.layout.isVertical();
    }
    
    @Override
    public void doLayout() {
        // Without a wrap layout the panel's own layout manager does the work.
        if (this.layout == null) {
            super.doLayout();
            return;
        }
        final int mode = PositionedSize.getModeOffset();
        // Children are zeroed first so that one the layout does not place gets no area; the loop
        // goes past the first child only for a non-zero mode offset.
        for (int i = 0; i < this.getComponentCount(); ) {
            this.getComponent(i).setBounds(0, 0, 0, 0);
            ++i;
            if (mode == 0) {
                break;
            }
        }
        // The layout needs the current panel size and fresh hints before it places anything.
        this.layout.setBounds(new Rectangle(this.getSize()));
        this.updateChildConstraints();
        for (final PositionedSize size : (List<PositionedSize>) this.layout.getPlacedItems()) {
            Component childComponent = null;
            // Only DimensionHistory items have a component in the map; other placed items are
            // skipped.
            if (size instanceof DimensionHistory) {
                childComponent = (Component) this.componentMap.get(size);
            }
            if (childComponent != null) {
                childComponent.setBounds(size.getBounds());
            }
            if (mode == 0) {
                break;
            }
        }
    }
    
    /**
     * For each layout item, recomputes its size hints from its component and marks it enabled only
     * while the component is visible; a non-zero mode stops after the first item.
     */
    private void updateChildConstraints() {
        final int mode = PositionedSize.getMode();
        final Iterator iterator = this.layout.getItems().iterator();
        while (iterator.hasNext()) {
            final DimensionHistory child = (DimensionHistory) iterator.next();
            final Component childComponent = (Component) child.getComponent();
            child.setSizes(this.getSizeHints(childComponent));
            child.setEnabled(childComponent.isVisible());
            if (mode != 0) {
                break;
            }
        }
    }
    
    /**
     * StyledButton and DropDownComponent supply their own size sets. Any other component gives its
     * minimum, preferred and maximum sizes, and because this is a set, equal sizes collapse, so a
     * component with minimum equal to preferred yields two entries.
     */
    private Set<Dimension> getSizeHints(final Component childComponent) {
        if (childComponent instanceof StyledButton) {
            return ((StyledButton)childComponent).getSizes();
        }
        if (childComponent instanceof DropDownComponent) {
            return ((DropDownComponent)childComponent).getSizes();
        }
        final Set<Dimension> sizes = new HashSet<>(3);
        sizes.add(childComponent.getMinimumSize());
        sizes.add(childComponent.getPreferredSize());
        sizes.add(childComponent.getMaximumSize());
        return sizes;
    }
    
    public void reset() {
        this.layout.printDebug();
    }
    
    @Override
    protected void paintComponent(final Graphics g) {
        // Only fills the background when opaque; super.paintComponent is not called, so no UI
        // delegate painting happens.
        if (this.isOpaque()) {
            g.setColor(this.getBackground());
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
        }
    }
    
    @Override
    public Component add(final Component component) {
        // With a wrap layout a plain add would leave the component without an entry, so it throws;
        // addComponent or addConstrained must be used instead.
        if (this.layout == null) {
            return super.add(component);
        }
        throw new RuntimeException(LayoutPanel.messages[1]);
    }
    
    public void addComponent(final Component component, final float priority, final int group) {
        // Builds an entry from the component's current hints, priority and group, then registers
        // it in the list, the map and the panel.
        final DimensionHistory child = new DimensionHistory(component, this.getSizeHints(component), priority, group);
        this.children.add(child);
        this.componentMap.put(child, component);
        super.add(component);
    }
    
    /**
     * Takes an entry built by the caller; its hints are refreshed from the component on the next
     * layout.
     */
    public void addConstrained(final DimensionHistory child, final Component component) {
        this.children.add(child);
        this.componentMap.put(child, component);
        super.add(component);
    }
    
    /**
     * Accepts either an entry or a component. A null key does nothing. A key found as an entry is
     * removed from the list, the map and the panel.
     */
    public void removeComponent(final Object key) {
        final int mode = PositionedSize.getMode();
        if (key == null) {
            return;
        }
        if (this.componentMap.containsKey(key)) {
            final Component childComponent = (Component) this.componentMap.get(key);
            this.children.remove(key);
            this.componentMap.remove(key);
            super.remove(childComponent);
            if (mode == 0) {
                return;
            }
        }
        // Reached when the key was not an entry, or after an entry removal when the mode is
        // non-zero; it returns unless the key is a mapped component.
        if (!this.componentMap.containsValue(key)) {
            return;
        }
        final Iterator i = this.componentMap.keySet().iterator();
        while (i.hasNext()) {
            final DimensionHistory dimensions = (DimensionHistory)i.next();
            // Matches by identity or equality and removes through the iterator so the map stays
            // consistent during the scan; a non-zero mode stops after the first entry checked.
            if (this.componentMap.get(dimensions) == key || this.componentMap.get(dimensions).equals(key)) {
                i.remove();
                this.children.remove(dimensions);
                super.remove((Component)key);
                return;
            }
            if (mode != 0) {
                return;
            }
        }
    }
    
    @Override
    public void removeAll() {
        if (this.layout == null) {
            super.removeAll();
            return;
        }
        // Each entry is dropped from the list, and its component is taken out of the map and
        // removed from the panel; a zero mode offset stops after the first.
        final int mode = PositionedSize.getModeOffset();
        final Iterator it = this.children.iterator();
        while (it.hasNext()) {
            final DimensionHistory dimensions = (DimensionHistory)it.next();
            it.remove();
            super.remove((Component) this.componentMap.remove(dimensions));
            if (mode == 0) {
                break;
            }
        }
    }
    
    @Override
    public Dimension getPreferredSize() {
        if (this.layout == null) {
            return super.getPreferredSize();
        }
        // With a wrap layout, the preferred size comes from the layout rather than the children's
        // sizes.
        return this.layout.getPreferredSize();
    }
    
    /**
     * Sets the layout bounds to the given size at the origin and returns the size of the computed
     * bounds; the next doLayout resets the bounds to the panel size.
     */
    public Dimension computeSize(final Dimension size) {
        this.layout.setBounds(new Rectangle(size));
        return this.layout.computeBounds().getSize();
    }
    
    @Override
    public Dimension getMinimumSize() {
        if (this.layout == null) {
            return super.getMinimumSize();
        }
        // Made only of gap sums: with horizontal gap 3 and vertical gap 5, horizontal orientation
        // with mode 0 gives 6×10, and vertical orientation gives 10×6.
        final int mode = PositionedSize.getMode();
        Dimension size = new Dimension(0, 0);
        if (!this.layout.isVertical()) {
            size = new Dimension(size.width + this.layout.getHorizontalGap() * 2, size.height + this.layout.getVerticalGap() * 2);
            if (mode == 0) {
                return size;
            }
        }
        size = new Dimension(size.width + this.layout.getVerticalGap() * 2, size.height + this.layout.getHorizontalGap() * 2);
        return size;
    }
}
