/*
 * Builds the popup menu for a button. The menu has one text entry for each item in the global item
 * registry, and each entry is wired to an action that receives this controller and that item.
 */
package com.quarelia;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.quarelia.bean.Bean;

class CollectionPopupMenu extends PopupController {
    final CollectionOwner owner;

    CollectionPopupMenu(CollectionOwner owner, JComponent button) {
        super(button);
        this.owner = owner;
    }

    @Override
    protected JPopupMenu createPopupMenu() {
        Bean[] beans = BeanRegistry.getCachedBeans();
        SafePopupMenu pm = new SafePopupMenu();
        Iterator iterator = ItemRegistry.getItems().iterator();
        while (iterator.hasNext()) {
            ValueType rb = (ValueType) iterator.next();
            String title = rb.formatName();
            TextButton mi = new TextButton(title);
            mi.addActionListener(new CollectionItemAction(this, rb));
            pm.add(mi);
            // If the cached bean array is null, the loop ends after the first entry, so the menu
            // holds at most one item.
            if (beans == null) break;
        }
        return pm;
    }
}
