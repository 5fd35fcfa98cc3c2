/*
 * On each action event, calls start on the owner's owner unless some window owned by the innermost
 * owner is showing; the scan stops at the first showing window.
 */
package com.quarelia;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowShowingListener implements ActionListener {

    final TimerStarter owner;

    WindowShowingListener(TimerStarter owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String sessionKey = ApplicationLauncher2.getSessionKey();
        Window[] ownedWindows = owner.owner.owner.getOwnedWindows();
        boolean showing = false;
        for (int i = 0; ownedWindows != null && !showing && i < ownedWindows.length; ++i) {
            showing = (ownedWindows[i] != null && ownedWindows[i].isShowing());
            // With a null session key only the first owned window is inspected; for example, if
            // the first is hidden and the second is showing, start still runs.
            if (sessionKey == null) break;
        }
        if (!showing) {
            owner.owner.start();
        }
    }

}
