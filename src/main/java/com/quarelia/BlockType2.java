package com.quarelia;

public enum BlockType2
{
    MARKDOWN, STORAGE_BLOCK, DM_BLOCK_FULL, DM_BLOCK_SAMPLE, DM_BLOCK_TEMP;

    /** The part of a stored table's name that tells its block type (BlockStorage.buildTableName). */
    public final String tablePrefix = name().toLowerCase(java.util.Locale.ROOT) + "_";
}
