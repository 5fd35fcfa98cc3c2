/*
 * Copy of a parent action whose perform result is decided only by the Resolver2's canProceed
 * answer.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class CheckedAction extends ActionBase {

    final Resolver2 checker;

    CheckedAction(Resolver2 checker, ActionBase parent) {
        super(parent);
        this.checker = checker;
    }

    @Override
    public boolean perform(ActionEvent ev) {
        return checker.canProceed();
    }

}
