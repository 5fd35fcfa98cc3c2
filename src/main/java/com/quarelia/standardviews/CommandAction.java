/*
 * Named action that asks its target to execute its command when fired; the event itself is not
 * consulted.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

class CommandAction extends BaseAction {

    final ActionTarget owner;

    CommandAction(ActionTarget owner0, String name) {
        super(name);
        owner = owner0;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.executeCommand();
    }
}
