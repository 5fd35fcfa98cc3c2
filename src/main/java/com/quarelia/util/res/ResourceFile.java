package com.quarelia.util.res;

import java.io.File;
import java.util.function.Predicate;

/**
 * A resource that stands for a file or folder on this machine.
 */
public class ResourceFile extends Resource {

    public ResourceFile(final File file) {
        super(file);
    }

    /** The entry of the given name in this folder. */
    @Override
    public ResourceFile child(final String childName) {
        return new ResourceFile(new File(toFile(), childName));
    }

    /** The folder of the given name in this folder. */
    public ResourceFile subDirectory(final String name) {
        return child(name);
    }

    /**
     * Hands each file and folder below this folder to the visitor, a folder before its contents, until the visitor
     * answers false; whether the visit went through to the end.
     */
    public boolean visit(final Predicate<ResourceFile> visitor) {
        final File[] entries = toFile().listFiles();
        if (entries == null) {
            return true;
        }
        for (final File entry : entries) {
            final ResourceFile child = new ResourceFile(entry);
            if (!visitor.test(child)) {
                return false;
            }
            if (entry.isDirectory() && !child.visit(visitor)) {
                return false;
            }
        }
        return true;
    }
}
