/*
 * Has two modes, fixed by the constructor used. With a PopupMenuController it refreshes that
 * controller. With a SelectingDataSetTileView it refreshes the view's data set and then fires a
 * change on that data set.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    RefreshActionListener(final SelectingDataSetTileView owner) {
        this.owner = owner;
        this.controller = null;
    }

    /** For the back button of a popup menu's controller: refreshes the controller's menu. */
    RefreshActionListener(final PopupMenuController controller) {
        this.owner = null;
        this.controller = controller;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        // Only the tile-view constructor leaves the controller null, so the data-set branch runs
        // only for listeners built that way.
        if (this.controller != null) {
            this.controller.refresh();
            return;
        }
        // The data set is refreshed before the change is fired.
        this.owner.dataSet.refresh();
        this.owner.dataSet.fireChanged(false, false);
    }
    
    final SelectingDataSetTileView owner;

    final PopupMenuController controller;
}
