/*
 * Action that calls cancelDrag on its Tabs owner each time it fires.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class TabsAction extends BaseAction {
    final Tabs owner;

    TabsAction(final Tabs owner, final String actionName) {
        super(actionName);
        this.owner = owner;
    }


    @Override
    public void actionPerformed(final ActionEvent ae) {

        owner.cancelDrag();
    }
}
