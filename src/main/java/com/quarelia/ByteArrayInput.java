package com.quarelia;

public class ByteArrayInput
{
    private int closeCount;
    private byte[] bytes;

    public ByteArrayInput(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public void close()
    {
        closeCount++;
    }
}
