package com.quarelia.util.res;

import java.io.File;

/**
 * A resource that stands for a file or folder on this machine.
 */
public class ResourceFile extends Resource {

    public ResourceFile(final File file) {
        super(file);
    }
}
