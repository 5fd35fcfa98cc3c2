package com.quarelia.standardviews.common;

import com.quarelia.ComponentUtil;
import com.quarelia.Platform;
import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Popup controller for a view's context menu. Refreshes the owner's
 * view state before the menu is shown and adjusts the popup where the
 * platform needs it.
 */
class ContextMenuHook extends PopupController {

    @Override
    protected void onBeforeShow(JPopupMenu menu, JComponent anchor) {
        super.onBeforeShow(menu, anchor);
        this.owner.viewState.refresh();
        if (Platform.isLightWeight()) {
            ComponentUtil.fixPopup(menu, anchor);
        }
    }

    /* ------------- state ------------- */

    final ViewContext owner;

    ContextMenuHook(ViewContext owner, JPopupMenu menu, JComponent trigger) {
        super(menu, trigger);
        this.owner = owner;
    }
}
