package com.quarelia;

import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Factory;

/** The block compressor that a record file's writer ({@link RecordWriter}) uses for a compression mode. */
public class CompressionFactory
{
    /** The LZ4 compressor of the mode: fast or high compression; null (blocks stored as they are) for none. */
    public static LZ4Compressor create(CompressionMode mode)
    {
        if (mode == null || mode == CompressionMode.NONE)
        {
            return null;
        }
        final LZ4Factory factory = LZ4Factory.fastestInstance();
        return mode == CompressionMode.HIGH_COMPRESSION ? factory.highCompressor() : factory.fastCompressor();
    }
}
