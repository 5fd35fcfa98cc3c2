/*
 * An input stream that reads a whole byte array, from index zero.
 */
package com.quarelia;

import java.io.ByteArrayInputStream;

public class ByteArraySource extends ByteArrayInputStream
{
    public ByteArraySource(byte[] bytes)
    {
        super(bytes);
    }
}
