/*
 * Reads a file from Dropbox as a DataSource2, building a new Dropbox client from the stored access
 * token for each size query or full-stream open. Chunked reads go through a DropboxStream instead.
 * Checked Dropbox failures are rethrown as IOException so callers handle a single exception type.
 */
package com.quarelia;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.quarelia.util.SeekableInputStream2;

import java.io.IOException;
import java.io.InputStream;

public class DropboxSource extends DataSource2 {
    private final DropboxFileLocationOptions connection;
    private final ResourcePath2 path;
    private static int[] flags;

    static {
        if (getFlags() != null) {
            setFlags(new int[4]);
        }
    }

    /**
     * The resource path is derived from the connection options by the shared PathMapper.
     */
    public DropboxSource(final DropboxFileLocationOptions connection) {
        this(connection, PathMapper.mapper.toResourcePath(connection));
    }

    public DropboxSource(final DropboxFileLocationOptions connection, final ResourcePath2 path) {
        this.connection = connection;
        this.path = path;
    }

    @Override
    public String getFileName() {
        return path.getName();
    }

    @Override
    public Long getSize() throws IOException {
        final DbxClientV2 client = DropboxFiles.createClient(connection.connectionOptions.accessToken);
        try {
            return DropboxFiles.getSize4(client, path);
        } catch (final DbxException e) {
            throw new IOException(e);
        }
    }

    @Override
    public InputStream openStream(final boolean tryZip) throws IOException {
        final DbxClientV2 client = DropboxFiles.createClient(connection.connectionOptions.accessToken);
        try {
            return DropboxFiles.openInputStream(client, path, null);
        } catch (final DbxException e) {
            throw new IOException(e);
        }
    }

    @Override
    public SeekableInputStream2 createChunkReader() throws IOException {
        // Chunk size is 32*1024*1024 = 33,554,432 bytes.
        return new DropboxStream(32*1024*1024, connection, path);
    }

    /**
     * Nothing to release here, since clients are created per call and not stored.
     */
    @Override
    public void close() throws IOException {
    }

    public static void setFlags(final int[] flags) {
        DropboxSource.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }
}
