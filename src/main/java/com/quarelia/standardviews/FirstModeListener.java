/*
 * On any action, applies mode 1 through the controller held statically by StandardViewPanel3,
 * passing the target view's current model and layout info, both read at click time.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstModeListener implements ActionListener
{
    final AlertsPanelView target;
    final ViewSettingsPanel2 owner;
    
    FirstModeListener(ViewSettingsPanel2 owner, AlertsPanelView target)
    {
        this.owner = owner;
        this.target = target;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        StandardViewPanel3.controller.applyMode(target.getModel(), target.getLayoutInfo(), 1);
    }
}
