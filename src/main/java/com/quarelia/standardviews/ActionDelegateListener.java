package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to a settings reset.
 */
class ActionDelegateListener implements ActionListener {
    final TileSettingsPanel actions;
    ActionDelegateListener(TileSettingsPanel actions) {
        this.actions=actions;
    }
  
    /**
     * Resets the settings of the owner.
     * @param ev the causing event
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        actions.resetSettings();
    }
}
