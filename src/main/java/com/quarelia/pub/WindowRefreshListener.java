/*
 * Listener that asks the window's manager to show the window with two null arguments, then sets
 * the busy flag on that manager's desktop to false.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowRefreshListener implements ActionListener {
    final MinorWindow window;
    final ViewToolbar owner;
    WindowRefreshListener(ViewToolbar v1, MinorWindow v2) { owner = v1; window = v2; }
    public void actionPerformed(final ActionEvent e) {
        window.windowManager.showWindow(window, null, null);
        window.windowManager.getDesktop().setBusy(false);
    }
}
