package com.quarelia.util.res;

import com.quarelia.util.AuthTokens;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Writes to the output of a URL connection, and releases the connection when it is closed.
 */
class ConnectionOutputStream extends FilterOutputStream {

    private final URLConnection connection;

    ConnectionOutputStream(final OutputStream out, final URLConnection connection) {
        super(out);
        this.connection = connection;
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            AuthTokens.release(connection);
        }
    }
}
