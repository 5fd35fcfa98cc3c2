/*
 * Window listener for a ViewDialog. Activation, deiconification, focus gain and opening each call
 * releaseOwner, and opening also attaches the dialog's resize listener to its root pane. Closing
 * delegates to closeWindow, and deactivation records the dialog's location under its key in
 * ViewDialog.savedLocations.
 */
package com.quarelia.standardviews;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Timer;

class WindowStateListener extends WindowAdapter {
    WindowStateListener( final ViewDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void windowActivated(final WindowEvent e) {
        this.owner.releaseOwner();
        // When the dialog reports changes, a one-shot Swing timer commits them 100 ms later
        // through DelayedRefreshListener on the event thread, after this activation event has been
        // handled.
        if (!this.owner.isUnmodified()) {
            final Timer timer = new Timer(100, new DelayedRefreshListener(this));
            timer.setRepeats(false);
            timer.start();
        }
    }
    
    @Override
    public void windowClosing(final WindowEvent e) {
        this.owner.closeWindow();
    }
    
    @Override
    public void windowDeactivated(final WindowEvent e) {
        // A dialog without a key gets no saved location.
        if (this.owner.dialogKey != null) {
            ViewDialog.savedLocations.put(this.owner.dialogKey, this.owner.getLocation());
        }
    }
    
    @Override
    public void windowDeiconified(final WindowEvent e) {
        this.owner.releaseOwner();
    }
    
    @Override
    public void windowGainedFocus(final WindowEvent windowEvent) {
        this.owner.releaseOwner();
    }
    
    @Override
    public void windowOpened(final WindowEvent e) {
        this.owner.getRootPane().addComponentListener(this.owner.resizeListener);
        this.owner.releaseOwner();
    }
    
    final ViewDialog owner;
}
