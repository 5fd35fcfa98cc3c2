package com.quarelia;

public class ByteArraySource
{
    private byte[] bytes;

    public ByteArraySource(byte[] bytes)
    {
        this.bytes = bytes;
    }
}
