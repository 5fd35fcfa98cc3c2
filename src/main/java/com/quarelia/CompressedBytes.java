package com.quarelia;

/**
 * The compressed and encrypted XML form of a bean, as {@link BeanCompressor#compress} makes it.
 */
public class CompressedBytes
{
    private final byte[] bytes;

    public CompressedBytes(byte[] bytes)
    {
        this.bytes = bytes;
    }
}
