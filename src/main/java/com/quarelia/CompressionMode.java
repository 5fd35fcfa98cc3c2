/*
 * Modes that CompressionFactory.create maps to an LZ4 fast compressor, an LZ4 high compressor, or
 * no compressor.
 */
package com.quarelia;

public enum CompressionMode
{
    FAST_COMPRESSION, HIGH_COMPRESSION, NONE;
}
