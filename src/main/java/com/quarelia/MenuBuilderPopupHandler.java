/*
 * Popup controller whose menu is filled by the owning MenuBuilder each time it is about to show.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class MenuBuilderPopupHandler extends PopupController {

    final MenuBuilder owner;

    MenuBuilderPopupHandler(MenuBuilder owner, JPopupMenu menu, JComponent ownerComponent) {
        super(menu, ownerComponent);
        this.owner = owner;
    }

    @Override
    protected void onBeforeShow(JPopupMenu popupMenu, JComponent ownerComponent) {
        // There is no super call here, so only populate runs on this hook.
        this.owner.populate(popupMenu);
    }

}
