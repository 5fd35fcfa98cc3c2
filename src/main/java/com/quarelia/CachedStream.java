package com.quarelia;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** An input stream that keeps what it has read, so that it can be marked and reset. */
public class CachedStream extends BufferedInputStream
{
    public CachedStream(InputStream in)
    {
        super(in);
    }
}
