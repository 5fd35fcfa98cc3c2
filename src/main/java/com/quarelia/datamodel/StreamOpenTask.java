/*
 * A non-cacheable task that opens an InputStream on a Resource. It uses openStream when compressed
 * is set and openInputStream otherwise, passing a null TaskNode in both cases.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.io.InputStream;

class StreamOpenTask extends com.quarelia.util.BaseTask<InputStream,IOException> {

final boolean compressed;
final com.quarelia.util.res.Resource storage;

StreamOpenTask (String label, boolean compressed, com.quarelia.util.res.Resource storage) {
    super (label);
    this.compressed = compressed;
    this.storage = storage;
}

@Override
protected InputStream compute () throws IOException {
    try {
        if (this.compressed) {
            return this.storage.openStream((com.quarelia.util.TaskNode) null);
        }
    } catch (IOException iOException) {
        throw iOException;
    }
    return this.storage.openInputStream((com.quarelia.util.TaskNode) null);
}

@Override
protected void release (InputStream result) throws IOException {
    // The base task calls this to dispose of the stream the task produced. It assumes that stream
    // is not null.
    result.close();
}

@Override
protected boolean isCacheable () {
    return false;
}
}
