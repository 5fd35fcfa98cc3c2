/*
 * Action configured with a label key, icon, key strokes and mnemonic; firing it calls openFile on
 * the owning DocumentPanel, which does all the work.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class OpenFileAction extends BaseAction {
    final DocumentPanel owner;

    OpenFileAction(final DocumentPanel owner, final String key, final Icon icon, final KeyStroke[] keys, final int mnemonic) {
        super(key, icon, keys, mnemonic);
        this.owner = owner;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        owner.openFile();
    }
}
