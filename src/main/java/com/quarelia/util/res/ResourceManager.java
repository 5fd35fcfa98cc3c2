package com.quarelia.util.res;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Working folders ("pools") for temporary files: a root folder for the program's run, folders inside it for one
 * job each, and new files in them. What is made here is removed when the program ends.
 */
public final class ResourceManager {

    private ResourceManager() {
    }

    /** A new empty temporary folder, the root of the pools. */
    public static Resource createRoot() throws IOException {
        final File folder = Files.createTempDirectory("pool").toFile();
        folder.deleteOnExit();
        return new Resource(folder, false);
    }

    /** A new empty folder inside the given pool, named so that it is not used there yet. */
    public static Resource createChild(final Resource parent) throws IOException {
        final File folder = Files.createTempDirectory(parent.toPath(), "pool").toFile();
        folder.deleteOnExit();
        return new Resource(folder, false);
    }

    /**
     * A new empty temporary file named after the given name, held for one run until its handle is released.
     */
    public static ResourceHandle acquire(final String name) throws IOException {
        final File file = Files.createTempFile(name, ".json").toFile();
        file.deleteOnExit();
        return new ResourceHandle(file.toPath());
    }

    /** The program's resource at the path, in its resource folder (as {@link ResourceLoader3#getResource(String)}). */
    public static Resource getResource(final String path) {
        return ResourceLoader3.getResource(path);
    }

    /** A new empty file with the extension in the pool, named so that it is not used there yet. */
    public static Resource createFile(final String extension, final Resource pool) throws IOException {
        final String suffix = extension == null || extension.isEmpty() || extension.startsWith(".") ? extension : "." + extension;
        return ResourceLoader2.createResource("tmp", suffix, pool);
    }
}
