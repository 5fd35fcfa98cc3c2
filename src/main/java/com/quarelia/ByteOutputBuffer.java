package com.quarelia;

/**
 * An in-memory byte stream whose writes throw no checked exception.
 */
public class ByteOutputBuffer extends java.io.ByteArrayOutputStream
{
    public ByteOutputBuffer(int size)
    {
        super(size);
    }

    @Override
    public void write(byte[] b)
    {
        write(b, 0, b.length);
    }

    /** A copy of the bytes written so far. */
    public byte[] getBytes()
    {
        return toByteArray();
    }
}
