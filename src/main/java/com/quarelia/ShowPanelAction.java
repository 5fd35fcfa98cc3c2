/*
 * Action configured with a label, icon, key strokes and mnemonic; firing it calls saveDocumentAs
 * on its DocumentPanel, which decides where and how the document is saved.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class ShowPanelAction extends BaseAction {
    final DocumentPanel owner;

    ShowPanelAction(final DocumentPanel owner, final String value, final Icon icon, final KeyStroke[] keys, final int mnemonic) {
        super(value, icon, keys, mnemonic);
        this.owner = owner;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        owner.saveDocumentAs();
    }
}
