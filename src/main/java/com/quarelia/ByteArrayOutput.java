/*
 * A byte output stream whose constructor int sets the starting buffer capacity.
 */
package com.quarelia;

public class ByteArrayOutput extends java.io.ByteArrayOutputStream
{
    private int value;

    public ByteArrayOutput(int value)
    {
        super(value);
        this.value = value;
    }
}
