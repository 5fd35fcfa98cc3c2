/*
 * A ByteArrayOutputStream that also keeps an int given at construction.
 */
package com.quarelia;

public class ChunkBuffer extends java.io.ByteArrayOutputStream
{
    private int value;

    public ChunkBuffer(int value)
    {
        this.value = value;
    }
}
