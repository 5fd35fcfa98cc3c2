package com.quarelia;

import java.io.ByteArrayOutputStream;

/**
 * A growing in-memory byte buffer that hands its content out as one array.
 */
public class BytesOutputStream extends ByteArrayOutputStream
{
    public BytesOutputStream(int initialSize)
    {
        super(initialSize);
    }

    public byte[] getBytes()
    {
        return toByteArray();
    }

    public byte[] toBytes()
    {
        return toByteArray();
    }
}
