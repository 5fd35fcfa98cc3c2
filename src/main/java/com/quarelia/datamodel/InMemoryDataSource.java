/*
 * Serves a fixed byte array as a data source: each call to openStream or createChunkReader wraps
 * the same array in a new reader, and once close has run both throw IOException. The size comes
 * straight from the array length and does not depend on the closed state.
 */
package com.quarelia.datamodel;

import com.quarelia.ByteArrayStream;
import com.quarelia.BytesInputStream;
import com.quarelia.DataSource2;
import com.quarelia.util.SeekableInputStream2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * A datasource with content specified as an in-memory byte[].
 */
public class InMemoryDataSource extends DataSource2 {

    private final byte[] data;
    /**
     * Set only by close and never cleared, so a closed source stays closed.
     */
    private boolean closed;
    private final String name;
    private static final String closedMessage;
    static {
        char[] c = "".toCharArray();
        int l = 0;
        if (c.length > 0) do {
            c[l] = (char) (c[l] ^ (124 ^ "*4\ncC\\9".charAt(l % 7)));
            l++;
        } while (l < c.length);
        closedMessage = new String(c).intern();
    }

    public InMemoryDataSource(byte[] content, String name) {
        // A null array fails here, at construction, rather than at the first read.
        this.data = Objects.requireNonNull(content);
        this.closed = false;
        this.name = name;
    }

    @Override
    public String getFileName() {
        return name;
    }

    @Override
    public InputStream openStream(boolean saveIfChanged) throws IOException {
        checkNotClosed();
        return
                new BytesInputStream(data);

    }

    @Override
    public SeekableInputStream2 createChunkReader() throws IOException {
        checkNotClosed();
        return new ByteArrayStream(data);
    }

    @Override
    public void close() throws IOException {
        closed = true;
    }

    @Override
    public Long getSize() throws IOException {
        // There is no closed check here, so the size is still reported after close.
        return (long)data.length;
    }

    private void checkNotClosed() throws IOException {
        if (closed) {
            throw new IOException(closedMessage);
        }
    }

}
