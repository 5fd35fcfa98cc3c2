/*
 * Reads a file from a Google Cloud Storage bucket as a DataSource2. Each full-stream open and size
 * query builds a fresh storage client from the connection options, while chunked reads use a
 * GcsBlobInputStream. ContextException failures from the storage helpers are wrapped in
 * IOException.
 */
package com.quarelia;

import com.google.cloud.storage.Blob;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.SeekableInputStream2;

import java.io.IOException;
import java.io.InputStream;

public class GoogleCloudStorageSource extends DataSource2 {
    
    private final GoogleCloudStorageFileLocationOptions connection;
    private final ResourcePath2 path;

    public GoogleCloudStorageSource(final GoogleCloudStorageFileLocationOptions connection) {
        // Without an explicit path, the path string stored in the connection options is used.
        this(connection, new ResourcePath2(connection.path));
    }

    public GoogleCloudStorageSource(final GoogleCloudStorageFileLocationOptions connection, final ResourcePath2 path) {
        this.connection = connection;
        this.path = path;
    }
    
    @Override
    public String getFileName() {
        return path.getName();
    }

    @Override
    public InputStream openStream(boolean tryZip) throws IOException {
        // Validation runs before any client is built: a null or whitespace-only bucket fails with
        // message 0, and a null path, the root, or a path flagged as a folder fails with message
        // 1. Boolean.TRUE.equals treats an unset isFolder as not a folder.
        if (connection.bucket == null || connection.bucket.trim().isEmpty())
            throw new IOException(Messages.getMessage(strings[0]));
        if (path == null || path.isRoot() || Boolean.TRUE.equals(path.isFolder))
            throw new IOException(Messages.getMessage(strings[1]));
        try {
            return StorageUtil.openInputStream(StorageUtil.createStorage(connection.connectionOptions), connection.bucket, path);
        } catch (final ContextException e) {
            throw new IOException(e);
        }
    }

    @Override
    public SeekableInputStream2 createChunkReader() throws IOException {
        try {
            // Chunk size is 32*1024*1024 = 33,554,432 bytes; a failure while setting up the reader
            // surfaces as IOException.
            return new GcsBlobInputStream(connection, path, 32*1024*1024);
        } catch (final ContextException e) {
            throw new IOException(e);
        }
    }

    @Override
    public Long getSize() throws IOException {
        try {
            final Blob blob = StorageUtil.getBlob(StorageUtil.createStorage(connection.connectionOptions), connection.bucket, path);
            // Returns null when no blob exists at the path, so callers must treat the size as
            // unknown rather than zero.
            return blob==null ? null : blob.getSize();
        } catch (final ContextException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void close() throws IOException {
    }

    /**
     * Two message keys filled once by the static block and passed to Messages.getMessage for the
     * validation errors in openStream.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        String[] table = new String[2];
        int tableIndex = 0;
        String blob = "";
        int tableSize = blob.length();
        int blockStartIndex = -1;
        int currentOffset = 59;
        if (blob.length() != 0) while (true) {
            blockStartIndex += 1;
            char[] blockArray = blob.substring(blockStartIndex, blockStartIndex + currentOffset).toCharArray();
            int arrayLength = blockArray.length;
            int cryptIndex = 0;
            do {
                int cryptKey;
                switch (cryptIndex % 7) {
                    case 0:
                        cryptKey = 8;
                        break;
                    case 1:
                        cryptKey = 123;
                        break;
                    case 2:
                        cryptKey = 83;
                        break;
                    case 3:
                        cryptKey = 80;
                        break;
                    case 4:
                        cryptKey = 5;
                        break;
                    case 5:
                        cryptKey = 64;
                        break;
                    default:
                        cryptKey = 29;
                }
                blockArray[cryptIndex] = (char) (blockArray[cryptIndex] ^ (95 ^ cryptKey));
                cryptIndex += 1;
            } while (cryptIndex < arrayLength);
            table[tableIndex++] = new String(blockArray).intern();
            blockStartIndex += currentOffset;
            if (blockStartIndex < tableSize) {
                currentOffset = blob.charAt(blockStartIndex);
                continue;
            }
            break;
        }
        strings = table;
    }
}
