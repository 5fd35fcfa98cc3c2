/*
 * Lazily built popup for a checkbox group that runs the base before-show step and then asks the
 * owning group to refresh6 before every showing.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class CheckBoxPopupHandler extends LazyPopupHandler {

    final CheckBoxGroup owner;

    CheckBoxPopupHandler(CheckBoxGroup owner, WrapperPane menu, JComponent ownerComponent) {
        super(menu, ownerComponent);
        this.owner = owner;
    }

    @Override
    protected void onBeforeShow(JPopupMenu popupMenu, JComponent ownerComponent) {
        super.onBeforeShow(popupMenu, ownerComponent);
        this.owner.refresh6();
    }

}
