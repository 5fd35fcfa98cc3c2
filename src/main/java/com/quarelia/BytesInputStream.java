package com.quarelia;

public class BytesInputStream
{
    private byte[] bytes;

    public BytesInputStream(byte[] bytes)
    {
        this.bytes = bytes;
    }
}
