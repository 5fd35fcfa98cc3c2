/*
 * Triggers a refresh through the refresher of a RefreshPanel whenever the bound action fires.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener6 implements ActionListener {
    final RefreshPanel owner;
    
    RefreshActionListener6(RefreshPanel owner){
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.refresher.refresh();
    }
}
