/*
 * Connects a popup controller to an image sheet writer: the menu comes from the writer, and the
 * show, hide and tracking hooks each run the base behaviour first, then notify the writer's
 * handler.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ImageSheetPopupHandler extends PopupController {

    final ImageSheetWriter item;

    ImageSheetPopupHandler(ImageSheetWriter item, JComponent owner) {
        super(owner);
        this.item = item;
    }

    @Override
    protected JPopupMenu createPopupMenu() {
        // prepare runs before the menu field is read, so the returned menu reflects it.
        this.item.prepare();
        return item.menu;
    }

    @Override
    protected void onBeforeShow(JPopupMenu popupMenu, JComponent owner) {
        super.onBeforeShow(popupMenu, owner);
        
        this.item.handler.onShow();
    }

    @Override
    protected void onAfterHide(JPopupMenu popupMenu, JComponent owner) {
        super.onAfterHide(popupMenu, owner);
        
        this.item.handler.onHide();
    }

    @Override
    protected void startTracking(Component owner) {
        super.startTracking(owner);
        
        this.item.handler.onTrack();
    }
}
