/*
 * Lists three compression choices, named as their constants spell out.
 */
package com.quarelia;

public enum CompressionMethod
{
    NONE, LZ4_FAST_BUT_NOT_MUCH_COMPRESSION, LZ4_SLOW_BUT_HIGH_COMPRESSION;
}
