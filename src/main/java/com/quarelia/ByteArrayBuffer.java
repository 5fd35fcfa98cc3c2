/*
 * A byte output stream that also keeps the int passed to its constructor.
 */
package com.quarelia;

public class ByteArrayBuffer extends java.io.ByteArrayOutputStream
{
    private int value;

    public ByteArrayBuffer(int value)
    {
        this.value = value;
    }
}
