/*
 * Copies the dialog's select-all check box state to its items panel whenever the box fires. It
 * reads the box's current state, not the event.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxActionListener implements ActionListener {
    
    final ViewChooserDialog owner;

    CheckBoxActionListener(ViewChooserDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        
        // Apply the select-all box state to the items panel
        ViewChooserDialog.setSelectedState(owner.itemsPanel, owner.selectAllBox.isSelected());

    }
}
