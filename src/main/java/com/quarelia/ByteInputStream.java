package com.quarelia;

public class ByteInputStream
{
    private byte[] bytes;

    public ByteInputStream(byte[] bytes)
    {
        this.bytes = bytes;
    }
}
