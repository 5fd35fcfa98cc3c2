/*
 * Tells a SettingComboPanel that a setting was chosen in the watched item source.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionItemListener implements ItemListener {
    final SettingComboPanel owner;
    
    SelectionItemListener(SettingComboPanel owner){
        this.owner = owner;
    }
    
    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        // In Swing a change of selection also fires DESELECTED for the previous item; this check
        // keeps onSettingSelected to one call per choice.
        if(itemEvent.getStateChange() == ItemEvent.SELECTED){
            owner.onSettingSelected();
        }
    }
}
