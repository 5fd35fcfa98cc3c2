package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Data held in chunks of bytes, written out one chunk after the other (StreamHelper.writeToStream). */
public class ChunkedData
{
    private final List<byte[]> chunks;

    public ChunkedData(List<byte[]> chunks)
    {
        this.chunks = new ArrayList<byte[]>(chunks);
    }

    /** The count of bytes in all the chunks. */
    public int size()
    {
        int size = 0;
        for (byte[] chunk : chunks)
            size += chunk.length;
        return size;
    }

    /** Writes the chunks to the stream, in their order. */
    public void writeToChunked(OutputStream out) throws IOException
    {
        for (byte[] chunk : chunks)
            out.write(chunk);
    }
}
