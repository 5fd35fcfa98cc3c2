package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSeekableStreamTest {

    @Test
    void seeksToAnOffsetAndReadsFromThere(@TempDir Path dir) throws IOException {
        final Path file = dir.resolve("data.bin");
        Files.write(file, new byte[] {10, 11, 12, 13, 14, 15, 16});
        try (FileSeekableStream in = new FileSeekableStream(new FileInputStream(file.toFile()))) {
            in.seek(4);
            assertEquals(14, in.read());
            assertEquals(5, in.length4());
            assertEquals(7, in.position2());
            in.seek(1);
            final byte[] buf = new byte[3];
            assertEquals(3, in.read(buf, 0, 3));
            assertArrayEquals(new byte[] {11, 12, 13}, buf);
            in.seek(7);
            assertEquals(-1, in.read());
        }
    }
}
