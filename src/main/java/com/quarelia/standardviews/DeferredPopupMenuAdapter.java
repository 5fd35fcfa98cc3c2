/*
 * Popup controller that builds its menu lazily: each createPopupMenu call makes a new DeferredMenu
 * from the stored view context, with hidePending switched on.
 */
package com.quarelia.standardviews;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A {@link com.quarelia.PopupController} that builds a deferred menu when required.
 */
class DeferredPopupMenuAdapter extends PopupController {

    DeferredPopupMenuAdapter(final JComponent menu_owner, final ViewContext2 menu_context) {
        super(menu_owner);
        this.menuContext = menu_context;
        hidePending = true;
    }

    final ViewContext2 menuContext;

    protected JPopupMenu createPopupMenu() {
        final DeferredMenu deffered_menu = new DeferredMenu(menuContext);
        // The menu is built before it is returned, so the caller receives complete content.
        deffered_menu.build();
        return deffered_menu;
    }

}
