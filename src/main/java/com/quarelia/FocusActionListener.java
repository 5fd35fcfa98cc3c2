/*
 * Shows help for whichever component holds keyboard focus at the moment the action fires, using
 * the title bar panel's owner as the parent for the help display.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.util.ComponentHelp;

class FocusActionListener implements ActionListener {
    final TitleBarPanel editor;

    FocusActionListener(TitleBarPanel _editor) {
        editor = _editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        ComponentHelp.showHelp(editor.owner, focus);
    }
}
