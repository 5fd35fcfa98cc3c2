/*
 * Forwards any action event to the settings menu's owner, which adds a setting using the default
 * slider identifier's value.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {
    
    final ViewSettingsMenu owner;

    ApplyListener(ViewSettingsMenu owner0) {
        
        owner = owner0;  
        
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.owner.addSetting(SliderId.DEFAULT.getValue());   
    }

    
}
