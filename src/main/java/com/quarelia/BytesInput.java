package com.quarelia;

/**
 * An input stream that reads a byte array: a {@link BytesInputStream} under the name that the writers of
 * resources and the response parsers use.
 */
public class BytesInput extends BytesInputStream
{
    public BytesInput(byte[] bytes)
    {
        super(bytes);
    }
}
