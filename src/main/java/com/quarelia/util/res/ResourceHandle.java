package com.quarelia.util.res;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A temporary file held for one run ({@link ResourceManager#acquire(String)}): the run writes its details to it, hands
 * its path on to the process it starts, and releases it when it ends, which deletes the file.
 */
public final class ResourceHandle {

    private final Path file;

    ResourceHandle(final Path file) {
        this.file = file;
    }

    /** Writes the text (the run's details) to the file, in place of what it held. */
    public void setDetails(final String details) {
        try {
            Files.write(file, (details == null ? "" : details).getBytes(StandardCharsets.UTF_8));
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The path of the file. */
    public String getValue() {
        return file.toAbsolutePath().toString();
    }

    /** Lets go of the file: it is deleted. */
    public void release() {
        try {
            Files.deleteIfExists(file);
        } catch (final IOException e) {
            file.toFile().deleteOnExit();
        }
    }
}
