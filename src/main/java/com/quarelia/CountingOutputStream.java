package com.quarelia;

import java.io.IOException;

import com.quarelia.util.DelegatingByteStream;

/**
 * Wraps the stream that a record file reads its data through and counts the bytes read. A wrapper made over a new
 * stream with the one before it carries on that one's counts (RecordFileStream.setupReadStreams).
 */
public class CountingOutputStream extends DelegatingByteStream
{
    private final Stats stats;

    public CountingOutputStream(DelegatingByteStream in)
    {
        this(in, null);
    }

    public CountingOutputStream(DelegatingByteStream in, CountingOutputStream previous)
    {
        super(in);
        this.stats = (previous == null) ? new Stats() : previous.stats;
    }

    @Override
    public int read() throws IOException
    {
        final int b = super.read();
        if (b >= 0)
            stats.add(1);
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        final int n = super.read(b, off, len);
        if (n > 0)
            stats.add(n);
        return n;
    }

    public Stats getStats()
    {
        return stats;
    }

    /** The counts of the bytes read and of the reads that gave them. */
    public static final class Stats
    {
        private long bytes;
        private long reads;

        synchronized void add(long count)
        {
            bytes += count;
            reads++;
        }

        /** A copy of the counts as they stand now. */
        public synchronized Stats snapshot()
        {
            final Stats copy = new Stats();
            copy.bytes = bytes;
            copy.reads = reads;
            return copy;
        }

        @Override
        public synchronized String toString()
        {
            return bytes + " bytes in " + reads + " reads";
        }
    }
}
