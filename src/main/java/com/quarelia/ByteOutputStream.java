/*
 * A byte output stream that also keeps the int passed to its constructor.
 */
package com.quarelia;

public class ByteOutputStream extends java.io.ByteArrayOutputStream
{
    private int value;

    public ByteOutputStream(int value)
    {
        this.value = value;
    }
}
