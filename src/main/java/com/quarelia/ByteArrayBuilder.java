package com.quarelia;

/**
 * A growing buffer of the bytes of a response, read back as text: a {@link BytesOutputStream} under the name that the
 * OAuth client uses.
 */
public class ByteArrayBuilder extends BytesOutputStream
{
    public ByteArrayBuilder(int initialSize)
    {
        super(initialSize);
    }
}
