package com.quarelia;

import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/** A source over one resource that a picker targets: fetch answers the resource it reads. */
public abstract class ReferenceItem extends StreamAdapter<TimeFormat, ConfigFileReader, FileSourceEditor> {

    protected ReferenceItem(final Resource resource) {
        super(resource);
    }

    /** The resource this item reads. */
    public Resource fetch(final TaskNode task) throws IOException {
        return getResource();
    }
}
