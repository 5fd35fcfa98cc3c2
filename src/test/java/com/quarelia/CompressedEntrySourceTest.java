/*
 * Checks that CompressedEntrySource, reading from a FileStore2 kept in memory, opens a chunk
 * reader that gives back a stored plain file's bytes unchanged. MemoryStore answers every store
 * call from one map, so the test needs no disk.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.Test;

import com.quarelia.util.SeekableInputStream2;

class CompressedEntrySourceTest {

    /** A store that keeps its files in memory. */
    private static final class MemoryStore implements FileStore2 {
        /**
         * Maps each path to its whole contents; every method of the store reads or changes this
         * one map.
         */
        final Map<String, byte[]> files = new HashMap<>();

        @Override public boolean exists(String path) { return files.containsKey(path); }
        /**
         * The length is the number of stored bytes.
         */
        @Override public Long getLength(String path) { return (long) files.get(path).length; }
        @Override public InputStream open(String path) { return new ByteArrayInputStream(files.get(path)); }
        /**
         * A range is served from the stored array, starting at offset and running for at most
         * length bytes.
         */
        @Override public InputStream openRange(String path, long offset, long length) {
            return new ByteArrayInputStream(files.get(path), (int) offset, (int) length);
        }
        /**
         * Lists every stored path, whatever folder is asked for.
         */
        @Override public List<String> list(String path) { return Arrays.asList(files.keySet().toArray(new String[0])); }
        @Override public void delete(String path) { files.remove(path); }
        @Override public void store(String path, InputStream in) throws java.io.IOException { files.put(path, in.readAllBytes()); }
        @Override public boolean isFile(String path) { return files.containsKey(path); }
        /**
         * Answers the content length as the modification time.
         */
        @Override public long getLastModified(String path) { return files.get(path).length; }
        @Override public Logger getLogger() { return LogManager.getLogger(MemoryStore.class); }
        /**
         * No path is a directory, since the map holds files only.
         */
        @Override public boolean isDirectory(String path) { return false; }
        @Override public void write(String path, InputStream in) throws java.io.IOException { store(path, in); }
        @Override public String readText(String path) { return new String(files.get(path), StandardCharsets.UTF_8); }
        @Override public String getRoot() { return "/"; }
    }

    @Test
    void readsAnExistingFileThroughAChunkReader() throws Exception {
        final MemoryStore store = new MemoryStore();
        store.files.put("/data/sales.csv", "id,total\n1,20\n".getBytes(StandardCharsets.UTF_8));

        // The try closes the chunk reader once the contents have been read.
        try (SeekableInputStream2 reader = new CompressedEntrySource(store, "/data/sales.csv", 1).createChunkReader()) {
            // The file is read back whole and decoded as UTF-8 to compare it with what was stored.
            assertEquals("id,total\n1,20\n", new String(reader.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
