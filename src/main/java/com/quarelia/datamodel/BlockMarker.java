package com.quarelia.datamodel;

/**
 * A block definition whose blocks mark data rather than make it: such a block reports its input's data guid and is
 * never shown as updating (DataStatusProvider).
 */
public interface BlockMarker {

	boolean matchesBlock(Block block);
}
