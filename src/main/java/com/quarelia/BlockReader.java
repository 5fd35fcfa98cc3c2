package com.quarelia;

/**
 * The header of a block file ({@link ChunkFileParser#readHeader}): the bounds of its blocks. Their kind, the number
 * of ranges they hold (2 for x and y, 3 with a z range, 4 with a fourth range as well), tells which values each block
 * carries beyond its x and y values.
 */
public abstract class BlockReader
{
    /** The number of ranges the bounds hold. */
    public abstract int getKind();

    /** Whether the blocks carry values beyond x and y: the bounds hold a z range. */
    public boolean hasExtras()
    {
        return getKind() > 2;
    }

    /** Whether the blocks carry the fourth range's values as well. */
    public boolean isWide()
    {
        return getKind() > 3;
    }
}
