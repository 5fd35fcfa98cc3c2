package com.quarelia.pub;

import com.quarelia.BaseAction2;

import java.awt.event.ActionEvent;

/**
 * An action which delegates to another, but only while its guard is ready.
 */
class GuardedAction extends BaseAction2 {

    final HeaderPanel guard;

    GuardedAction(BaseAction2 impl, HeaderPanel mt) {
        super(impl);
        guard = mt;
    }

    @Override
    public boolean perform(ActionEvent e) {
        if (!guard.isReady()) return false;
        return super.perform(e);
    }
}
