package com.quarelia;

/**
 * A record of a shape file block, as ChunkFileParser makes it from the block type's handler class:
 * the same thing as DataRecord, under the name its block subclasses extend.
 */
public abstract class AbstractBlock extends DataRecord
{
}
