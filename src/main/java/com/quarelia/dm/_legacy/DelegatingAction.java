/*
 * Action that succeeds only when the resource chooser reports valid input. perform passes the
 * chooser's isInputValid result straight back.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;

import java.awt.event.ActionEvent;

class DelegatingAction extends BaseAction2 {
    final ResourceChooser condition;

    DelegatingAction(final BaseAction2 baseAction, final ResourceChooser importDialog) {
        super(baseAction);
        this.condition = importDialog;
    }

    @Override
    public boolean perform(final ActionEvent e) {
        return this.condition.isInputValid();
    }
}
