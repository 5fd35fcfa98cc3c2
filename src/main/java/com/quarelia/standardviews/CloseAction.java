/*
 * Action named at construction that closes the owning frame's view when fired.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

class CloseAction extends BaseAction {
    
    final ViewFrame owner;

    CloseAction(ViewFrame owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.view.close();
    }
}
