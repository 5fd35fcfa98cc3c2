package com.quarelia;

/**
 * Allocates the byte arrays of growable buffers within the memory the VM may use.
 */
public class BufferAllocator
{
    public static final BufferAllocator instance = new BufferAllocator();

    /**
     * Returns a new array of the given length holding the bytes the buffer has written so far.
     */
    public byte[] allocate(GrowableByteArray buffer, int length)
    {
        final byte[] result = new byte[length];
        System.arraycopy(buffer.bytes, 0, result, 0, Math.min(Math.min(buffer.count, buffer.bytes.length), length));
        return result;
    }

    /**
     * Returns the most memory, in bytes, that the VM will attempt to use.
     */
    public long getLimit()
    {
        return Runtime.getRuntime().maxMemory();
    }
}
