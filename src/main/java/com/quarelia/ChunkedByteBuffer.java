/*
 * Written bytes land in one array that grows on demand, with count marking how much of it is
 * filled.
 */
package com.quarelia;

import java.io.OutputStream;
import java.util.Arrays;

/** A growing in-memory byte buffer that streams write into; toByteArray answers what was written. */
public class ChunkedByteBuffer extends OutputStream
{
    private byte[] bytes;
    private int count;

    public ChunkedByteBuffer(int value)
    {
        // A size of zero or less still gives one byte, so doubling can grow the array.
        this.bytes = new byte[Math.max(value, 1)];
    }

    public byte[] toByteArray()
    {
        // Copies just the count bytes written, leaving out any spare capacity.
        return Arrays.copyOf(bytes, count);
    }

    @Override
    public void write(int value)
    {
        ensureCapacity(count + 1);
        bytes[count++] = (byte) value;
    }

    @Override
    public void write(byte[] bytes, int value, int value2)
    {
        ensureCapacity(count + value2);
        System.arraycopy(bytes, value, this.bytes, count, value2);
        count += value2;
    }

    private void ensureCapacity(int size)
    {
        // Takes the larger of the size needed and double the length: a full 4-byte array written
        // one more byte becomes 8.
        if (size > bytes.length)
            bytes = Arrays.copyOf(bytes, Math.max(size, bytes.length * 2));
    }
}
