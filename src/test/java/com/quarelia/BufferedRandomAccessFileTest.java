/*
 * Writes and reads files through BufferedRandomAccessFile in a temporary folder. Bytes written one
 * at a time across buffer boundaries must land at their positions, and seeks forwards and
 * backwards must read the right byte, with -1 at or past the end.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BufferedRandomAccessFileTest {

    @TempDir
    Path dir;

    @Test
    void writesAcrossBlocksAreReadBackAfterSeeking() throws IOException {
        final File file = dir.resolve("data.bin").toFile();
        // Two full buffers and a partial third, so the writes cross two boundaries; the length
        // check after close shows that the last partial buffer was written too.
        final int size = BufferedRandomAccessFile.BUFFER_SIZE * 2 + 17;
        try (BufferedRandomAccessFile out = new BufferedRandomAccessFile(file, "rw")) {
            for (int i = 0; i < size; i++) {
                // i % 251 gives each position a byte that the reads can compute again. For
                // example, position 255 holds 4.
                out.write(i % 251);
            }
        }
        assertEquals(size, file.length());
        try (BufferedRandomAccessFile in = new BufferedRandomAccessFile(file, "r")) {
            in.seek(BufferedRandomAccessFile.BUFFER_SIZE + 5);
            // This position lies in the second buffer, and the next seek goes back to the first.
            assertEquals((BufferedRandomAccessFile.BUFFER_SIZE + 5) % 251, in.read());
            in.seek(3);
            assertEquals(3, in.read());
            in.seek(size - 1);
            assertEquals((size - 1) % 251, in.read());
            assertEquals(-1, in.read());
        }
    }

    @Test
    void readingPastTheEndOfAShortFileGivesNoBytes() throws IOException {
        final File file = dir.resolve("short.bin").toFile();
        try (BufferedRandomAccessFile out = new BufferedRandomAccessFile(file, "rw")) {
            out.write(new byte[] {1, 2, 3});
        }
        try (BufferedRandomAccessFile in = new BufferedRandomAccessFile(file, "r")) {
            in.seek(10);
            assertEquals(-1, in.read());
            // Reading into an array also answers -1, not 0, at a position beyond the three bytes.
            assertEquals(-1, in.read(new byte[4], 0, 4));
        }
    }
}
