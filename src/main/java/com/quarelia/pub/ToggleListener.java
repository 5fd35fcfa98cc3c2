/*
 * Listener that flips its window between docked and undocked in the window's dock host, passing
 * the host's current open state for that window unchanged.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener {
    final MinorWindow window;
    ToggleListener(MinorWindow v) { window = v; }
    public void actionPerformed(final ActionEvent e) {
    	WindowHost2 host = window.dockHost;
        host.setDocked(window, !host.isDocked(window), host.isOpen(window));
    }
}
