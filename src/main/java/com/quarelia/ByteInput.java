package com.quarelia;

/**
 * An input stream that reads a byte array: a {@link BytesInputStream} under the name that the tweet reader uses.
 */
public class ByteInput extends BytesInputStream
{
    public ByteInput(byte[] bytes)
    {
        super(bytes);
    }
}
