/*
 * Named-action counterpart of the run listener: when fired, it calls its target's run method.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

class RunAction extends BaseAction {
    
    final ActionTarget owner;

    RunAction(ActionTarget owner0, String name) {
        super(name);
        owner = owner0;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.run();
    }
}
