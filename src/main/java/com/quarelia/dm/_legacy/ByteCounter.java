/*
 * Output stream that keeps no data and only counts the bytes written, which measures the output
 * size without storing it.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;
import java.io.OutputStream;

public class ByteCounter
    extends OutputStream
{
    private long count = 0;

    @Override
    public void write( final int b ) throws IOException
    {
        count++;
    }

    @Override
    public void write( final byte[] b,
        final int off,
        final int len ) throws IOException
    {
        // Adds len alone; the array contents are not read.
        count += len;
    }

    public long getCount()
    {
        return count;
    }
}
