package com.quarelia;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/**
 * An input stream over a byte array, which can hand back the bytes that are still to be read.
 */
public class ByteStream extends ByteArrayInputStream
{
    public ByteStream(byte[] bytes)
    {
        super(bytes);
    }

    public ByteStream(byte[] bytes, int offset, int length)
    {
        super(bytes, offset, length);
    }

    public synchronized byte[] toByteArray()
    {
        return Arrays.copyOfRange(buf, pos, count);
    }
}
