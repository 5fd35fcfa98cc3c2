/*
 * Forwards a window-closing event two levels up by calling closeIfAllowed on the owner's owner;
 * other window events do nothing.
 */
package com.quarelia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final ChildWindowController owner;

    WindowCloseListener(ChildWindowController owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        this.owner.owner.closeIfAllowed();
    }
}
