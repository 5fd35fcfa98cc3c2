package com.quarelia.dm._legacy;

/**
 * A block whose data is held in the block itself; there is nothing to gain from caching its blueprint, see
 * {@link BlockBlueprint#getCachePolicy()}.
 */
public interface FixedBlock {
}
