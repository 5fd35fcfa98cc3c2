/*
 * Opens an ObjectDialog for the stored target object beside the owner's window when the action
 * fires.
 */
package com.quarelia.standardviews;

import com.quarelia.WindowPositioner;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class OpenDialogAction2 implements ActionListener {

    final ViewController owner;
    final Object target;

    OpenDialogAction2(ViewController owner, Object target) {
        this.owner = owner;
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        Window window = WindowPositioner.getWindowOf(this.owner);

        if (window == null) {
            // Without a window of its own, the dialog uses the shared root frame from JOptionPane
            // as its parent.
            window = JOptionPane.getRootFrame();
        }

        // The dialog needs a Frame parent; if the window is some other Window, nothing opens.
        if (window instanceof Frame) {
            ObjectDialog dialog = new ObjectDialog(this.owner.config, (Frame) window, -1, this.target, null);

            WindowPositioner.showBesideComponent(this.owner.config, dialog);
        }

    }
}
