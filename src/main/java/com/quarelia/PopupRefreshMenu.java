/*
 * A DeviceSelectionList that refreshes itself each time it is prepared in a popup, after the
 * superclass has set that popup up.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class PopupRefreshMenu extends DeviceSelectionList {
    PopupRefreshMenu(ResultsContextMenu owner, ViewContext2 element, ReportContext dataset) {
        super(element, dataset);
        this.owner = owner;
    }

    final ResultsContextMenu owner;

    @Override
    public void preparePopup(JPopupMenu popup, JComponent owner) {
        super.preparePopup(popup, owner);
        this.refreshIfShowing();
    }

}
