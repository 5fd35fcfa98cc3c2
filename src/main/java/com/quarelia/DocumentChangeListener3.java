/*
 * Registered on a Swing document, it turns each of the three DocumentListener callbacks into one
 * revalidateParents call on its controller.
 */
package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Revalidates the owning controller on every document change.
 */
class DocumentChangeListener3 implements DocumentListener {
    /**
     * Held by reference, so the controller stays reachable for as long as the document keeps this
     * listener.
     */
    final TextEditController owner;

    DocumentChangeListener3(final TextEditController owner) {
        this.owner = owner;
    }

    @Override
	public void removeUpdate(final DocumentEvent e)     {owner.revalidateParents();}
    @Override
	public void insertUpdate(final DocumentEvent e)     {owner.revalidateParents();}
    /**
     * changedUpdate reports attribute changes rather than text edits, yet it triggers the same
     * call.
     */
    @Override
	public void changedUpdate(final DocumentEvent e)    {owner.revalidateParents();}
}
