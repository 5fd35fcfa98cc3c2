package com.quarelia;

/** A matcher of buffers: tells whether another matcher stands for the same buffer. */
public class BufferMatcher
{
    private static int[] buffer;

    public static void setBuffer(int[] value)
    {
        buffer = value;
    }

    public static int[] getBuffer()
    {
        return buffer;
    }

    /** Whether the other matcher stands for the same buffer as this one. */
    public boolean matches(BufferMatcher other)
    {
        return equals(other);
    }
}
