/*
 * A result task that opens one resource through ResourceOpener with the task's own context,
 * letting any IOException from the open reach the task's caller.
 */
package com.quarelia.pub;

import com.quarelia.Resource2;
import com.quarelia.util.ResultTask;

import java.io.IOException;

class FetchTask extends ResultTask {

    final Resource2 resource;

    FetchTask(Resource2 resource) {
        this.resource = resource;
    }

    @Override
    public Object call() throws IOException {
        return ResourceOpener.open(resource, getContext());
    }

}
