/*
 * Popup controller that rebuilds the host gate's content panel just before its menu is shown, then
 * moves the popup when the platform needs it.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ComponentUtil;
import com.quarelia.PlatformSupport;
import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class PopupMenuHandler extends PopupController {

    PopupMenuHandler(FeatureGate host, JPopupMenu popupMenu, JComponent popupParent) {
        super(popupMenu, popupParent);
        this.host = host;
    }

    @Override
    protected void onBeforeShow(JPopupMenu menu, JComponent invoker) {

        super.onBeforeShow(menu, invoker);

        // The panel is emptied before the refreshed view is added back, so after each opening the
        // view is the panel's only child and is never added twice.
        host.contentPanel.removeAll();
        host.contentView.refresh();
        host.contentPanel.add(host.contentView);

        if (PlatformSupport.needsPopupAdjustment()) {
            ComponentUtil.adjustPopup(menu, invoker);
        }
    }

    final FeatureGate host;
}
