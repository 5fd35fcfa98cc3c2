/*
 * Action listener that first hides its notification popup and then asks the popup's owner to
 * refresh, in that order.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener5 implements ActionListener {
    final NotificationPopup target;

    RefreshActionListener5(NotificationPopup notificationPopup) {
        this.target = notificationPopup;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.target.hidePopup();
        this.target.owner.refresh();
    }
}
