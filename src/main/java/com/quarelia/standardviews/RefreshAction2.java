/*
 * Action named at construction that asks its target to refresh whenever it fires; the event is
 * ignored.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

class RefreshAction2 extends BaseAction {
    
    final ActionTarget owner;

    RefreshAction2(ActionTarget owner0, String name) {
        super(name);
        owner = owner0;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.refresh();
    }

    
}
