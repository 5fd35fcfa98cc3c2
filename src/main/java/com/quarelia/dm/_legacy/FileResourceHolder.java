/*
 * Pairs a Resource loaded from a file by ResourceLoader2, which receives the editable flag boxed
 * as a Boolean, with a mutable map of values keyed by ColumnSpec.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.util.HashMap;

public class FileResourceHolder {

    public final Resource resource;

    public final HashMap<ColumnSpec,Object> values = new HashMap<>();

    public FileResourceHolder(final File file, final boolean editable) {
        resource = ResourceLoader2.load(file, Boolean.valueOf(editable));
    }
}
