package com.quarelia;

import java.nio.charset.Charset;

/**
 * A growing buffer of the bytes of a response: a {@link BytesOutputStream} that gives them back as text.
 */
public class ByteSink extends BytesOutputStream
{
    public ByteSink(int initialSize)
    {
        super(initialSize);
    }

    /** The bytes written so far, read as text in the given character set. */
    public String decode(Charset charset)
    {
        return toString(charset);
    }
}
