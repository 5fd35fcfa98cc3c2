package com.quarelia;

/**
 * A growing buffer of the bytes of a response body: a {@link BytesOutputStream} whose array and count the body
 * subscriber reads without a copy.
 */
public class ByteAccumulator extends BytesOutputStream
{
    public ByteAccumulator(int initialSize)
    {
        super(initialSize);
    }

    /** The number of bytes written so far. */
    public int getCount()
    {
        return count;
    }

    /** The array that holds the bytes; the first {@link #getCount()} of them are the ones written. */
    public byte[] getBuffer()
    {
        return buf;
    }
}
