package com.quarelia;

import java.io.ByteArrayOutputStream;

/** A growing buffer of bytes written as a stream; {@link #toByteArray()} gives what was written. */
public class ByteBuilder extends ByteArrayOutputStream
{
    /** @param initialSize the number of bytes the buffer holds before it first grows */
    public ByteBuilder(int initialSize)
    {
        super(initialSize);
    }
}
