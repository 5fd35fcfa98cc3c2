package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/** The document panel's close action: closes the open document, asking to save its changes first. */
public class CloseDocumentAction extends BaseAction
{
    final DocumentPanel owner;

    public CloseDocumentAction(final DocumentPanel owner, final String value, final Icon icon, final KeyStroke[] keys, final int mnemonic)
    {
        super(value, icon, keys, mnemonic);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent ae)
    {
        owner.closeDocument();
    }
}
