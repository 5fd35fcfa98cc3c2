/*
 * Item listener that copies a toggle's selection onto its owning header: a SELECTED change shows
 * the keyboard, and any other state change hides it.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckStateListener2 implements ItemListener {
    final TextDisplayHeader owner;

    CheckStateListener2(final TextDisplayHeader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(final ItemEvent event) {
        final boolean checked;
        checked = event.getStateChange() == ItemEvent.SELECTED;
        owner.setKeyboardShown(checked);
    }
}
