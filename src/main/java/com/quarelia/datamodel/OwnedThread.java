/*
 * A named TrackedThread whose body runs its owner's future on this thread; that future must be a
 * FutureTask.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TrackedThread;

import java.util.concurrent.FutureTask;

class OwnedThread extends TrackedThread {

    final AbstractTask owner;

    OwnedThread(AbstractTask owner, String name) {
        super(name);
        this.owner= owner;
    }

    @Override
    protected void runBody() {
        ((FutureTask) owner.future).run();
    }
}
