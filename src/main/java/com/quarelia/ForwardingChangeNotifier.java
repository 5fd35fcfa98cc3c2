package com.quarelia;

import java.awt.Font;

import javax.swing.event.ChangeEvent;

/** Forwards change notifications to a listener, except while the owner
 * is updating its label. */
class ForwardingChangeNotifier implements DelayedSource {
    final ListenerMarker listener;
    final FilterOptionsPanel owner;

    ForwardingChangeNotifier(FilterOptionsPanel owner, ListenerMarker listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void commitChanges() {
        if (owner.updatingAllLabel)
            return;
        listener.stateChanged(new ChangeEvent(this));
    }

    @Override
    public boolean isCommitAllowed() {
        if (owner.updatingAllLabel)
            return false;
        return true;
    }

    /** The label field takes the owner's font. */
    @Override
    public Font getFont() {
        return owner.getFont();
    }
}
