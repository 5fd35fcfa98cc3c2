package com.quarelia;

import javax.swing.event.ChangeEvent;

/** Forwards change notifications to a listener, except while the owner
 * is updating its label. */
class ForwardingChangeNotifier implements ChangeNotifier {
    final AxisChangeListener listener;
    final AxisSelector owner;

    ForwardingChangeNotifier(AxisSelector owner, AxisChangeListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void notifyChanged() {
        if (owner.updatingAllLabel)
            return;
        listener.stateChanged(new ChangeEvent(this));
    }

    @Override
    public boolean isActive() {
        if (owner.updatingAllLabel)
            return false;
        return true;
    }
}
