/*
 * A result task that waits on a resource, passing 1000 as the wait interval, and returns the
 * Boolean that awaitReady reports.
 */
package com.quarelia.pub;

import com.quarelia.util.ResultTask2;
import com.quarelia.util.res.Resource;

class ReadyWaitTask extends ResultTask2<Boolean> {

    final Resource resource;
    final EditorFactory owner;

    ReadyWaitTask(EditorFactory owner, Resource res) {
        this.owner = owner;
        this.resource = res;
    }

    @Override
    public Boolean call() {
        final int interval = 1000;
        return resource.awaitReady(interval);
    }

}
