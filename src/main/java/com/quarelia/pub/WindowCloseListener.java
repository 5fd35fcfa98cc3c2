/*
 * Listener that stops the toolbar's timer and clears its active component, then asks the toolbar's
 * settings to show the window with two null arguments and true.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowCloseListener implements ActionListener {
    final MinorWindow window;
    final ViewToolbar owner;
    WindowCloseListener(ViewToolbar v1, MinorWindow v2) { owner = v1; window = v2; }
    public void actionPerformed(final ActionEvent e) {
        owner.timer.stop();
        owner.activeComponent = null;
        owner.getSettings().showAt(window, null, null, true);
    }
}
