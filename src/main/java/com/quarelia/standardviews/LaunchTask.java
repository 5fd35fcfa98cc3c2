/*
 * Runnable that runs a launch later: when run, it passes the owner's context, the change set and
 * the index to Launcher.launch, with null as the last argument.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeSet;
import com.quarelia.Launcher;

class LaunchTask implements Runnable {
    final ChangeSet changeSet;
    final int index;
    final Owner owner;
    LaunchTask(Owner owner, ChangeSet changeSet, int index) {
        this.owner = owner;
        this.changeSet = changeSet;
        this.index = index;
    }
    @Override
    public void run() {
        Launcher.launch(owner.context, changeSet, index, null);
    }
}
