/*
 * Task5 that reads the whole Resource as UTF-8 text and returns it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.Charsets;
import com.quarelia.util.Task5;
import com.quarelia.util.res.Resource;

import java.io.IOException;

class StringLoadTask
extends Task5<String, IOException> {
    final Resource source;

    StringLoadTask(Resource resource) {
        this.source = resource;
    }

    @Override
    public String call() throws IOException {
        try {
            return this.source.readString(Charsets.UTF8);
        }
        catch (IOException iOException) {
            // The stack trace is printed and the same exception is rethrown, so callers still
            // receive the failure.
            iOException.printStackTrace();
            throw iOException;
        }
    }
}
