/*
 * Lazily built popup for a PopupMenuItem2: before each showing it runs the base hook, refreshes
 * the item, then passes it to resetNow.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class PopupMenuItemHandler extends LazyPopupHandler {

    final PopupMenuItem2 item;

    PopupMenuItemHandler(PopupMenuItem2 item, WrapperPane menu, JComponent owner) {
        super(menu, owner);
        this.item = item;
    }

    @Override
    protected void onBeforeShow(JPopupMenu popupMenu, JComponent owner) {
        super.onBeforeShow(popupMenu, owner);
        
        item.refresh();
        
        PopupMenuItem2.resetNow(item);
    }
}
