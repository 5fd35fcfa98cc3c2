package com.quarelia;

public enum BlockType2
{
    MARKDOWN("markdown block"),
    STORAGE_BLOCK("storage block"),
    DM_BLOCK_FULL("data manager block, full data"),
    DM_BLOCK_SAMPLE("data manager block, sample"),
    DM_BLOCK_TEMP("data manager block, temporary");

    /** The part of a stored table's name that tells its block type (BlockStorage.buildTableName). */
    public final String tablePrefix = name().toLowerCase(java.util.Locale.ROOT) + "_";

    /** What owns a table of this type, in words, as the loaders' diagnostics name it (as ItemKind's). */
    public final String description;

    BlockType2(String description)
    {
        this.description = description;
    }
}
