package com.quarelia;

import java.io.ByteArrayInputStream;

/**
 * An input stream over a byte array, or over a part of one.
 */
public class ByteInputStream extends ByteArrayInputStream
{
    public ByteInputStream(byte[] bytes)
    {
        super(bytes);
    }

    public ByteInputStream(byte[] bytes, int offset, int length)
    {
        super(bytes, offset, length);
    }
}
