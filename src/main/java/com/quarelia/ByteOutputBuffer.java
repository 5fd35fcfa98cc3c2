package com.quarelia;

public class ByteOutputBuffer extends java.io.ByteArrayOutputStream
{
    private byte[] bytes;
    private int value;

    public ByteOutputBuffer(int value)
    {
        this.value = value;
    }

    public byte[] getBytes()
    {
        return bytes;
    }
}
