/*
 * Lets a ResourceCopier be handled as a Resource that can be closed. For a FileOutputSink it
 * reuses the sink's own resource, and close does nothing. For any other source it creates a new
 * resource named after the source and fills it from the source, unless it was opened for writing.
 * On close it copies the resource back into the source and closes it, provided the resource
 * exists.
 */
package com.quarelia;

import com.quarelia.util.ContextException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.Closeable;
import java.io.IOException;

public class ClosableResource implements Closeable {
    /**
     * True only when this object created the resource itself; close relies on it to leave a sink's
     * resource alone.
     */
    private final boolean opened;
    private Resource resource;
    private final ResourceCopier source;

    public ClosableResource(ResourceCopier source, boolean forWrite) throws IOException, ContextException {
        this.source = source;
        if (source instanceof FileOutputSink) {
            this.opened = false;
            this.resource = ((FileOutputSink) source).resource;
            return;
        }
        this.opened = true;
        this.resource = ResourceLoader2.createNew(source.getName());
        if (!forWrite) {
            source.writeTo(this.resource);
        }
    }

    public Resource getResource() throws IOException {
        return this.resource;
    }

    @Override
    public void close() throws IOException {
        // The resource is closed in finally, so it is released even when copying back fails.
        if (this.opened && this.resource.exists()) {
            try {
                this.source.copyFrom(this.resource);
            } finally {
                this.resource.close();
            }
        }
    }
}
