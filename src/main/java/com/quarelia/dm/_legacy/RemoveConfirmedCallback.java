package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.ConnectionSession;

/**
 * Removes the step of an item row from its project's pipeline once the user has confirmed it, and refreshes the
 * rows, as ItemRow's own removal does.
 */
class RemoveConfirmedCallback implements Runnable {

    final ItemRow owner;

    final int index;

    RemoveConfirmedCallback(final ItemRow owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        ChangeSet project = this.owner.host.publisher.getDocument().getChangeSet();
        ConnectionSession pipeline = project.getViewState();
        boolean upstream = this.owner.host.publisher.hasUpstream(true);
        pipeline.removeEditAt(project, this.index);
        this.owner.host.refresh(upstream);
    }
}
