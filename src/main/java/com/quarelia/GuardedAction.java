/*
 * Copy of a parent action whose perform first asks the mode panel to validateModes, returning
 * false on failure and the base result true otherwise.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class GuardedAction extends ActionBase {

    final ModeConfigPanel guard;

    GuardedAction(ModeConfigPanel guard, ActionBase parent) {
        super(parent);
        this.guard = guard;
    }

    @Override
    public boolean perform(ActionEvent ev) {
        if (!guard.validateModes()) return false;
        return super.perform(ev);
    }

}
