package com.quarelia;

import java.io.ByteArrayInputStream;

/** Reads a byte array as a stream, from its first byte on. */
public class ByteArrayReader extends ByteArrayInputStream
{
    public ByteArrayReader(byte[] bytes)
    {
        super(bytes);
    }
}
