/*
 * Action that calls show on its PopupController when fired; the controller decides what appears.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class ShowPopupAction extends BaseAction {
    final PopupController owner;

    ShowPopupAction(final PopupController owner, final String name) {
        super(name);
        this.owner = owner;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        owner.show();
    }
}
