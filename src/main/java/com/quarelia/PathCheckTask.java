/*
 * Background task that answers whether the request's path exists: compute opens the store with
 * service.connect(request), calls exists(request.path) on it, and lets an IOException from either
 * step propagate.
 */
package com.quarelia;

import com.quarelia.util.BaseTask;
import java.io.IOException;

class PathCheckTask extends BaseTask<Boolean, IOException> {

    final HdfsFileLocationOptions request;
    final SftpStorage service;

    PathCheckTask(final SftpStorage service, final String name,
            final HdfsFileLocationOptions hdfsFileLocationPickerRequest) {
        super(name);
        this.service = service;
        this.request = hdfsFileLocationPickerRequest;
    }

    @Override
    protected Boolean compute() throws IOException {
        return this.service.connect(this.request).exists(this.request.path);
    }

    @Override
    protected boolean isSilent() {
        return false;
    }

}
