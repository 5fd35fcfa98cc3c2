/*
 * Calls onActivated on an OptionItem2 for every item state change, whether a selection or a
 * deselection, because the event's state is never checked.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener2 implements ItemListener {
    final OptionItem2 owner;
    
    ItemChangeListener2(OptionItem2 owner){
        this.owner = owner;
    }
    
    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        owner.onActivated();
    }
}
