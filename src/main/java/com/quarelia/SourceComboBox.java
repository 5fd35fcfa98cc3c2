/*
 * A combo box listing the names of the items in a DataTable2's source, selecting the one that
 * matches a key regardless of case. The constructor captures the source, builds the model through
 * updateItems, fixes the prototype display value and installs an ItemRenderer. On each change
 * event, handle rebuilds the model from that same source and carries the current selection over by
 * name.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;

public class SourceComboBox extends WidthLimitedComboBox implements ChangeObserver, ItemListener {
    /**
     * Captured once at construction from the parent table; every later rebuild reads this same
     * object.
     */
    DataTable2 source;

    public SourceComboBox(DataTable2 cParent, String key, String relPathType) {
        // Passes Integer.MAX_VALUE as the width bound to the full constructor.
        this(Integer.MAX_VALUE, cParent, key, relPathType);
    }

    public SourceComboBox(int maxWidth, DataTable2 cParent, String key, String relPathType) {
        super(maxWidth);
        
        source = cParent.getSource();
        new ModelBinder(this, cParent);
        updateItems(key);
        // A fixed prototype lets Swing size the box from that one value instead of measuring every
        // item.
        this.setPrototypeDisplayValue(prototypeValue);
        setEditable(false);
        this.addItemListener(this);

        /* Add Custom Renderer */
        setRenderer(this.renderer);
    }

    /**
     * Field initializers run before the constructor body, so this renderer already exists when the
     * constructor calls setRenderer.
     */
    private final DefaultListCellRenderer renderer = new ItemRenderer(this);

    /**
     * Rebuilds the items from the source, keeping the current selection.
     */
    @Override
    public void handle(ChangeEvent2 c) {
        // getSelectedItem is null when nothing is selected. equalsIgnoreCase(null) is false, so
        // the rebuilt model then keeps its default selection.
        updateItems((String)this.getSelectedItem());
    }

    /**
     * Names are matched to key ignoring case, and when several match, the last one wins. For
     * example, key "abc" with items "ABC" and "Abc" selects "Abc". Without a match, the new
     * DefaultComboBoxModel keeps its own initial selection, which is the first item when there is
     * one.
     */
    private void updateItems(String key) {

        String[] items = new String[source.getCount()];
        String selectable = null;
        for (int i = 0; i < items.length; i++) {
            String eachItem = source.getItem(i).getName();
            items[i] = eachItem;
            
            if (eachItem.equalsIgnoreCase(key))  // case is ignored
                selectable = eachItem;
        }

        DefaultComboBoxModel<String> newModel = new DefaultComboBoxModel(items);
        setModel(newModel);
        
        if (selectable != null) {
        setSelectedItem(selectable);        // replace case
        }
    }

    private static final String prototypeValue;

    // Decodes the packed prototype value
    static {
        // Each char is XORed with 12 XOR a mask that cycles through seven values by position, and
        // the result is interned.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 87;
                    break;
                case 4:
                    mask = 117;
                    break;
                case 5:
                    mask = 64;
                    break;
                default:
                    mask = 121;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (12 ^ mask));
            index++;
        } while (index < chars.length);
        prototypeValue = new String(chars).intern();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
    }

}
