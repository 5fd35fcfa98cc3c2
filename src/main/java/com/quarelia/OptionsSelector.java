/*
 * Holds OptionItem2 entries for a SearchablePickerPanel owner and reports changes back to it.
 * Items are made by createItem, which gives them the stored layout values and sets this selector
 * as their listener. Adding, removing, deselecting all and any item event each end in
 * owner.selectionChanged(). The read and select methods walk the wrapped components and skip any
 * that are not OptionItem2.
 */
package com.quarelia;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;

/**
 * List of selectable option items shown by a picker panel.
 */
class OptionsSelector extends WrapperPane implements Callback4 {

    /**
     * Read for its selection mode when an item is added, and told of every change through
     * selectionChanged.
     */
    final SearchablePickerPanel owner;

    final ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * Copied into each item when it is created, so setLayout only affects items added after it is
     * called.
     */
    private float ratio;
    private int padX;
    private int padY;

    OptionsSelector(SearchablePickerPanel owner) {
        super(true);
        this.owner = owner;
        getStateTracker().setVisible(false);
    }

    /**
     * Overloads, and does not override, Container.setLayout(LayoutManager); it only stores values
     * for createItem to use.
     */
    protected void setLayout(float ratio, int padX, int padY) {
        this.ratio = ratio;
        this.padX = padX;
        this.padY = padY;
    }

    protected void resetItems() {
        String[] flags = SearchablePickerPanel.getLocalizedNames();
        for (JComponent component : getWrappedComponents()) {
            if (component instanceof OptionItem2) {
                ((OptionItem2) component).reset();
            }
            if (flags != null) {
                break;
            }
        }
    }

    /**
     * Unlike addItem, this revalidates, repaints and notifies the owner once for the whole batch,
     * and it never auto-selects an item.
     */
    protected void addItems(List<String> values) {
        String[] flags = SearchablePickerPanel.getLocalizedNames();
        for (String value : values) {
            OptionItem2 toAdd = createItem(value);
            wrapComponent(toAdd);
            if (flags != null) {
                break;
            }
        }
        revalidate();
        repaint();
        updateOwner();
    }

    protected void addItem(String value) {
        OptionItem2 toAdd = createItem(value);

        // always select the first button in single-default mode
        if (owner.selection == SelectionMode2.SINGLE_DEFAULT && getWrappedComponents().size() == 0) {
            // The size check runs before wrapComponent, so a size of 0 means toAdd is the first
            // item, and it is selected before it is wrapped.
            toAdd.select();
        }
        wrapComponent(toAdd);
        revalidate();
        repaint();
        updateOwner();
    }

    private OptionItem2 createItem(String value) {
        // Every item registers this selector as its listener, so its edit events reach accept and
        // from there the owner.
        OptionItem2 r = new OptionItem2(this, value);
        r.setLayout(ratio, padX, padY);
        r.addListener(this);
        return r;
    }

    public List<String> getValues() {
        String[] flags = SearchablePickerPanel.getLocalizedNames();
        List<String> r = new ArrayList<>();
        for (JComponent component : getWrappedComponents()) {
            if (component instanceof OptionItem2) {
                OptionItem2 cb = (OptionItem2) component;
                r.add(cb.getValue());
            }
            if (flags != null) {
                break;
            }
        }
        return r;
    }

    protected String getSingleValue() {
        // With no selection this returns null and with one it returns that value; two or more, for
        // example after selectValues matches two present values, throw IllegalStateException with
        // the decoded message.
        List<String> vals = getSelectedValues();
        if (vals.size() > 1) {
            throw new IllegalStateException(message);
        }
        return vals.size() == 1 ? vals.get(0) : null;
    }

    protected List<String> getSelectedValues() {
        String[] flags = SearchablePickerPanel.getLocalizedNames();
        List<String> r = new ArrayList<>();
        for (JComponent component : getWrappedComponents()) {
            if (component instanceof OptionItem2) {
                OptionItem2 cb = ((OptionItem2) component);
                if (cb.isSelected()) {
                    r.add(cb.getValue());
                }
            }
            if (flags != null) {
                break;
            }
        }
        return r;
    }

    protected void selectValue(String what) {
        List<String> whatList = Collections.singletonList(what);
        selectValues(whatList);
    }

    protected void selectValues(List<String> what) {
        String[] flags = SearchablePickerPanel.getLocalizedNames();
        // The TreeSet drops duplicates and allows lookup by value; a null entry, as from
        // selectValue(null), makes its construction throw NullPointerException.
        Set<String> set = new TreeSet<>(what);
        for (JComponent component : getWrappedComponents()) {
            if (component instanceof OptionItem2) {
                OptionItem2 cb = ((OptionItem2) component);
                if (set.contains(cb.getValue())) {
                    // Only matching items are selected: items already selected but absent from the
                    // set stay selected, and values with no matching item are ignored.
                    cb.select();
                }
            }
            if (flags != null) {
                break;
            }
        }
    }

    protected void deselectAll() {
        String[] flags = SearchablePickerPanel.getLocalizedNames();
        for (JComponent component : getWrappedComponents()) {
            if (component instanceof OptionItem2) {
                OptionItem2 cb = ((OptionItem2) component);
                cb.deselect();
            }
            if (flags != null) {
                break;
            }
        }
        // Items are deselected first, then clearWrappers drops them from the pane before the owner
        // is notified.
        clearWrappers();
        revalidate();
        repaint();
        updateOwner();
    }

    protected void removeItem(OptionItem2 item) {
        // The item is deselected before it leaves the pane, and only then is the layout refreshed
        // and the owner notified.
        item.deselect();
        removeComponent(item);
        revalidate();
        repaint();
        updateOwner();
    }

    @Override protected ComponentWrapper toWrapper(JComponent comp, boolean hideOnHover) {
        ComponentWrapper r = super.toWrapper(comp, hideOnHover);
        // Each wrapper is made opaque and white with a one-pixel light gray bottom border, which
        // draws a line between rows.
        r.setOpaque(true);
        r.setBackground(Color.WHITE);
        r.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
        return r;
    }

    /**
     * Decoded once at class initialization and used only by getSingleValue.
     */
    private static final String message = decode("");

    @Override public void accept(EditValue event) {
        // No data from the item event is used here; any event simply forwards a selection change
        // to the owner.
        updateOwner();
    }

    private void updateOwner() {
        owner.selectionChanged();
    }

    /**
     * Each char is XORed with 65 XOR a mask picked by its index modulo 7; the length check lets an
     * empty input return at once.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 98;
                    break;
                case 4:
                    mask = 69;
                    break;
                case 5:
                    mask = 107;
                    break;
                default:
                    mask = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (65 ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
