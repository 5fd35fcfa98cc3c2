/*
 * A runnable that deactivates the overlay of the owner's window when run while the given window is
 * showing; otherwise it does nothing.
 */
package com.quarelia;

import java.awt.Window;

class ShowWindowTask implements Runnable {
    final Window window;
    final ChildWindowController owner;

    ShowWindowTask(ChildWindowController cwc, Window w) {
        this.owner = cwc;
        this.window = w;
    }

    @Override
    public void run() {
        if (!this.window.isShowing()) {
            return;
        }
        this.owner.window.getOverlay().setActive(false);
    }
}
