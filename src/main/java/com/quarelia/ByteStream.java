package com.quarelia;

public class ByteStream
{
    private byte[] bytes;

    public ByteStream(byte[] bytes)
    {
        this.bytes = bytes;
    }
}
