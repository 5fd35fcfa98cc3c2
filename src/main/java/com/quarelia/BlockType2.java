package com.quarelia;

public enum BlockType2
{
    MARKDOWN, STORAGE_BLOCK, DM_BLOCK_FULL, DM_BLOCK_SAMPLE, DM_BLOCK_TEMP;
}
