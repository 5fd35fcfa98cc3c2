/*
 * Runnable that fires the stored listener with an ActionEvent whose source is the listener itself,
 * id 1001 (ACTION_PERFORMED) and no command, but only when JOptionPane's root frame is an
 * ActionContext; otherwise run does nothing.
 */
package com.quarelia.pub;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class DialogActionTrigger implements Runnable {

    @Override
    public void run() {
        Component component = JOptionPane.getRootFrame();
        if (component instanceof ActionContext)
            listener.actionPerformed(new ActionEvent(listener, 1001, null));
    }

    final KeyBindings2 owner;
    final ActionListener listener;

    DialogActionTrigger(KeyBindings2 keybindings2, ActionListener actionlistener) {
        owner = keybindings2;
        listener = actionlistener;
    }
}
