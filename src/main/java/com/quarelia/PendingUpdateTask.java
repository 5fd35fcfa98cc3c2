/*
 * Fires the owner's changes only when it is marked dirty, clearing the flag before firing.
 */
package com.quarelia;

class PendingUpdateTask implements Runnable {

    final NodeController owner;

    PendingUpdateTask(NodeController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.dirty) {
            return;
        }
        owner.dirty = false;
        owner.fireChanges();
    }

}
