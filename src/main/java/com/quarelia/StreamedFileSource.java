/*
 * Serves one named archive entry as a ContentSource. open goes to the ZipArchive with the stored
 * file name and timestamp, while the given open streams and file paths are handed out by index.
 * close closes every stream, and saveEntry copies the file at a path index to a target.
 */
package com.quarelia;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import com.quarelia.util.StackTraceDumps;

/**
 * A content source backed by a named entry of a {@link ZipArchive},
 * open file streams and the paths of the underlying files.
 */
final class StreamedFileSource implements Closeable, ContentSource {

// ---------- FIELDS ----------

    final ZipArchive store;
    private final String fileName;
    private final long timestamp;
    private final FileInputStream[] streams;
    private final String[] paths;
    private final String sessionId;

// ---------- CONSTRUCTORS ----------

    StreamedFileSource(
            final ZipArchive store, final String fileName, final long timestamp, final FileInputStream[] streams, final String[] paths)
    {
        this.store = store;
        this.fileName = fileName;
        this.timestamp = timestamp;
        // Both arrays are stored as passed, so changes the caller makes to them show through here.
        this.streams = streams;
        this.paths = paths;
        this.sessionId = StackTraceDumps.callerStack();
    }

// ---------- METHODS ----------

    @Override
    public String getPath() {
        return this.fileName;
    }

    @Override
    public String getName() {
        return this.sessionId;
    }

    @Override
    public DataStream open(final boolean isNativeFile) throws IOException {
        return this.store.open(fileName, timestamp, isNativeFile);
    }

    @Override
    public java.io.FileInputStream openStream(final int i) {

        // The same stream object is returned on each call, so reads through it share one position;
        // an out-of-range index throws ArrayIndexOutOfBoundsException.
        return this.streams[i];
    }

    @Override
    public void close() {
        for (FileInputStream is : this.streams) {
            FileOps.closeQuietly(is);

        }
    }

    @Override
    public long size() {
        return this.timestamp;
    }

    @Override
    public void saveEntry(final int entryNumber, final File targetFile) throws IOException {

        // entryNumber indexes paths, not streams.
        File src = new File(this.paths[entryNumber]);

        Path originalPath = src.toPath();
        Path copied = targetFile.toPath();

        // REPLACE_EXISTING overwrites an existing target; without it Files.copy would throw
        // FileAlreadyExistsException.
        Files.copy(originalPath, copied, StandardCopyOption.REPLACE_EXISTING);
    }

    @Override
    public List<String> names() {
        // Fixed-size view backed by paths: set writes through, add or remove throws.
        return Arrays.asList(paths);
    }
}
