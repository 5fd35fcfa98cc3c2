/*
 * Builds the popup menu for a button from the owner's data-set items, using each item's label as
 * the entry text and wiring the entry to an action that receives this controller and the item.
 */
package com.quarelia;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class DataSetPopupMenu extends PopupController {
    final DataSetOwner owner;

    DataSetPopupMenu(DataSetOwner owner, JComponent button) {
        super(button);
        this.owner = owner;
    }

    @Override
    protected JPopupMenu createPopupMenu() {
        SafePopupMenu pm = new SafePopupMenu();
        String[] names = DataSetItem.getNames();
        Iterator iterator = owner.getItems().iterator();
        while (iterator.hasNext()) {
            DataSetItem rb = (DataSetItem) iterator.next();
            String title = rb.getLabel();
            TextButton mi = new TextButton(title);
            mi.addActionListener(new DataSetItemAction(this, rb));
            pm.add(mi);
            // If DataSetItem.getNames() returns non-null, the loop stops after the first entry, so
            // the menu holds at most one item.
            if (names != null) break;
        }
        return pm;
    }
}
