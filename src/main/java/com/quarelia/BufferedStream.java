package com.quarelia;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * An input stream that reads its source through a buffer and so supports mark and reset;
 * {@link com.quarelia.util.MarkableInputStream#wrap(InputStream)} hands it on unwrapped.
 */
public class BufferedStream extends BufferedInputStream
{
    public BufferedStream(InputStream in)
    {
        super(in);
    }

    public BufferedStream(InputStream in, int size)
    {
        super(in, size);
    }
}
