/*
 * Popup controller for a Panel2 item that refreshes the item before each showing, in place of the
 * base class's before-show behaviour.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class PanelPopupHandler extends PopupController {

    final Panel2 item;

    PanelPopupHandler(Panel2 item, JPopupMenu menu, JComponent owner) {
        super(menu, owner);
        this.item = item;
    }

    @Override
    protected void onBeforeShow(JPopupMenu popupMenu, JComponent owner) {
        this.item.refresh();
    }

    @Override
    protected void onScroll(JComponent owner) {
        super.onScroll(owner);
    }
}
