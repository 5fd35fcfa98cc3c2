/*
 * Checks that a file writer opened without appending replaces what its resource file held, and
 * that one opened for appending adds after it. The helper seeds the file with "old", writes "new"
 * through the writer's output and reads the file back.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.quarelia.util.res.Resource;

class AbstractFileWriterTest {

    /**
     * A writer whose abstract members do nothing, so only the append flag given to the constructor
     * shapes what openOutput writes.
     */
    private static class Writer extends AbstractFileWriter {
        Writer(final boolean append) {
            super(append);
        }

        @Override public String getName() { return "test"; }
        @Override public boolean exists() { return true; }
        @Override public DataSource2 openInput() { return null; }
        @Override protected void initialize(final Resource res) {}
        @Override protected void finishResource(final Resource resource) {}
        @Override protected void flushBuffer() {}
        @Override protected boolean needsInit() { return false; }
    }

    private static String writeOver(final boolean append) throws IOException {
        final Writer writer = new Writer(append);
        final java.io.File file = writer.getResource().getFile();
        Files.write(file.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        try (OutputStream out = writer.openOutput()) {
            out.write("new".getBytes(StandardCharsets.UTF_8));
        }
        // Read while the writer is still open, after try-with-resources has closed the output
        // stream so its bytes have reached the file.
        final String written = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        writer.close();
        return written;
    }

    @Test
    void replacesTheContentUnlessAppending() throws IOException {
        assertEquals("new", writeOver(false));
        assertEquals("oldnew", writeOver(true));
    }
}
