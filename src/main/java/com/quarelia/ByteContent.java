package com.quarelia;

/**
 * An input stream that reads a byte array: a {@link BytesInputStream} under the name that the search readers use.
 */
public class ByteContent extends BytesInputStream
{
    public ByteContent(byte[] bytes)
    {
        super(bytes);
    }
}
