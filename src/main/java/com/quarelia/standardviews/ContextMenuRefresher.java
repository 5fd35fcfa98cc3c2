package com.quarelia.standardviews;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A dynamic popup menu controller that refreshes and applies the owner's
 * controller before showing the menu.
 */
class ContextMenuRefresher extends PopupController {

    ContextMenuRefresher(final ViewButton owner, final JPopupMenu menu, final JComponent menu_owner) {
        super(menu, menu_owner);
        this.owner = owner;
    }

    protected void onBeforeShow(final JPopupMenu menu, final JComponent menu_owner) {
        super.onBeforeShow(menu, menu_owner);
        owner.controller.refresh();
        owner.controller.buildMenu();
    }

    final ViewButton owner;

}
