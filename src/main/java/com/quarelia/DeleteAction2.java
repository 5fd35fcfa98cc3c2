/*
 * Action that passes its Controller2 owner to DialogConstants.delete when fired, with no checks or
 * state of its own.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class DeleteAction2 extends BaseAction {
    final Controller2 owner;

    DeleteAction2(final Controller2 owner, final String name) {
        super(name);
        this.owner = owner;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        DialogConstants.delete(owner);
    }
}
