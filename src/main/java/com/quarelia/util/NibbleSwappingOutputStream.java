/*
 * Swaps the two nibbles of every byte before passing it to the wrapped stream.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.OutputStream;

public class NibbleSwappingOutputStream extends OutputStream
{
    private OutputStream out;

    public NibbleSwappingOutputStream(OutputStream out) throws IOException
    {
        this.out = out;
    }

    @Override
    public void write(int b) throws IOException
    {
        // Only the low eight bits of b are kept, so 0xAB becomes 0xBA. Swapping twice gives back
        // the original byte.
        b = ((b & 0x0F) << 4) + ((b & 0xF0) >> 4);

        out.write(b);
    }

    @Override
    public void close() throws IOException
    {
        out.close();
    }

}
