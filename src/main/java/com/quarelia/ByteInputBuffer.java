package com.quarelia;

/**
 * An input stream that reads a byte array: a {@link BytesInputStream} under the name that the attribute holder uses.
 */
public class ByteInputBuffer extends BytesInputStream
{
    public ByteInputBuffer(byte[] bytes)
    {
        super(bytes);
    }
}
