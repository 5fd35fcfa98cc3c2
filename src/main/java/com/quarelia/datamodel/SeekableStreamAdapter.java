/*
 * Adapts the project's seekable stream to Parquet's DelegatingSeekableInputStream, which serves
 * the reads, while position and seek calls go straight to the wrapped source.
 */
package com.quarelia.datamodel;

import java.io.IOException;

import org.apache.parquet.io.DelegatingSeekableInputStream;

public class SeekableStreamAdapter extends DelegatingSeekableInputStream {

    private final com.quarelia.util.SeekableInputStream2 source;

    public SeekableStreamAdapter(com.quarelia.util.SeekableInputStream2 source) {
        super(source);
        this.source = source;
    }

    @Override
    public long getPos() throws IOException {
        return source.length4();
    }

    @Override
    public void seek(long newPos) throws IOException {
        source.seek(newPos);
    }
}
