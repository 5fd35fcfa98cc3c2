/*
 * Keeps a color button's model in step with its popup: after the base behaviour, the model hears
 * onPopupShown before showing, is passed to ComponentUtil.release when tracking starts, and hears
 * onPopupHidden on scroll.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class MenuStateHandler extends PopupController {

    final ColorButton owner;

    MenuStateHandler(ColorButton owner, JPopupMenu menu, JComponent ownerComponent) {
        super(menu, ownerComponent);
        this.owner = owner;
    }

    @Override
    protected void onBeforeShow(JPopupMenu popupMenu, JComponent ownerComponent) {
        super.onBeforeShow(popupMenu, ownerComponent);
        this.owner.model.onPopupShown();
    }

    @Override
    protected void startTracking(Component ownerComponent) {
        super.startTracking(ownerComponent);
        
        ComponentUtil.release(this.owner.model);
    }

    @Override
    protected void onScroll(JComponent ownerComponent) {
        super.onScroll(ownerComponent);
        this.owner.model.onPopupHidden();
    }
}
