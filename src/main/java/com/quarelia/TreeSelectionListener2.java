/*
 * Forwards every item state change, selecting or deselecting, to the owner's toggleRegexMode.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TreeSelectionListener2 implements ItemListener {
    
    final RegistryItem owner;

    TreeSelectionListener2(RegistryItem owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        owner.toggleRegexMode();
    }
}
