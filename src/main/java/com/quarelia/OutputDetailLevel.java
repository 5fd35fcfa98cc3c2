package com.quarelia;

/**
 * How much of each block's output an execute_blocks result returns (ExecuteBlocks2.detail; null means FULL),
 * from least to most.
 */
public enum OutputDetailLevel
{
    NONE,
    SUMMARY,
    SCHEMA,
    SAMPLE,
    FULL;
}
