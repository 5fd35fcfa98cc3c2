/*
 * Checks two behaviours of Resource in a temporary JUnit folder: deleting a symbolic link that
 * points to a folder, and writing a file.
 */
package com.quarelia.util.res;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceTest {

    /**
     * JUnit supplies a new empty folder here for each test and removes it afterwards.
     */
    @TempDir
    Path dir;

    @Test
    void deletingALinkToAFolderLeavesTheFolderContents() throws IOException {
        final Path folder = Files.createDirectory(dir.resolve("kept"));
        final Path file = Files.createFile(folder.resolve("data.txt"));
        final Path link = Files.createSymbolicLink(dir.resolve("link"), folder);
        assertTrue(new Resource(link.toFile()).delete(true));
        // The link is checked with NOFOLLOW_LINKS so that the link itself, not its target, must be
        // gone. The next line then checks that the file inside the target folder remains.
        assertFalse(Files.exists(link, java.nio.file.LinkOption.NOFOLLOW_LINKS));
        assertTrue(Files.exists(file));
    }

    @Test
    void writesSafelyToAFileWithAShortName() throws IOException {
        // The two-letter name is the case under test. The written file must hold exactly the three
        // bytes from the stream.
        final File file = dir.resolve("ab").toFile();
        new Resource(file).write(new ByteArrayInputStream(new byte[] {1, 2, 3}), true);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
    }
}
