package com.quarelia;

public class ChunkedByteBuffer
{
    private byte[] toByteArray;
    private byte[] writeBytes;
    private int writeValue;
    private int writeValue2;
    private int value;

    public ChunkedByteBuffer(int value)
    {
        this.value = value;
    }

    public byte[] toByteArray()
    {
        return toByteArray;
    }

    public void write(byte[] bytes, int value, int value2)
    {
        this.writeBytes = bytes;
        this.writeValue = value;
        this.writeValue2 = value2;
    }
}
