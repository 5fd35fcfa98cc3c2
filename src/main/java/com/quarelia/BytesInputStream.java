package com.quarelia;

import java.io.ByteArrayInputStream;

/**
 * An input stream that reads a byte array.
 */
public class BytesInputStream extends ByteArrayInputStream
{
    public BytesInputStream(byte[] bytes)
    {
        super(bytes);
    }
}
