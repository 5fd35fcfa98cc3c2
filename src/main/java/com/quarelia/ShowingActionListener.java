/*
 * Fills the list of a LookupComboBoxUI when an action fires, but only while its combo box is on
 * screen; otherwise the action does nothing.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowingActionListener implements ActionListener {
    final LookupComboBoxUI owner;
    
    ShowingActionListener(LookupComboBoxUI owner){
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if(LookupComboBoxUI.getComboBoxRef(owner).isShowing()){
            owner.populateList();
        }
    }
}
