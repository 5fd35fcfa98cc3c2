package com.quarelia;

public class ByteArrayResource
{
    private byte[] bytes;

    public ByteArrayResource(byte[] bytes)
    {
        this.bytes = bytes;
    }
}
