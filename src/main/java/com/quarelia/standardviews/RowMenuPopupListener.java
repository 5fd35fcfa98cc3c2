package com.quarelia.standardviews;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** Clears the view's shown-menu state when the row menu of {@link RowMenuMouseListener} closes. */
class RowMenuPopupListener implements PopupMenuListener {

    final RowMenuMouseListener owner;

    RowMenuPopupListener(RowMenuMouseListener owner) {
        this.owner = owner;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        owner.view.menuShown = false;
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
