/*
 * Raises the host panel's window to the front and flips the panel's active flag on each action
 * event.
 */
package com.quarelia.pub;

import com.quarelia.WindowPositioner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowToggleListener implements ActionListener {
    final OverlayPanel2 host;

    WindowToggleListener(OverlayPanel2 host) {
        this.host = host;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WindowPositioner.getWindowOf(host).toFront();
        host.setActive(!host.active);
    }
}
