package com.quarelia;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/** An input stream over a byte array that counts how often it was closed. */
public class ByteArrayInput extends ByteArrayInputStream
{
    private int closeCount;

    public ByteArrayInput(byte[] bytes)
    {
        super(bytes);
    }

    @Override
    public void close() throws IOException
    {
        closeCount++;
    }
}
