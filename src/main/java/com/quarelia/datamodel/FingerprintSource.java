package com.quarelia.datamodel;

import com.quarelia.BlockEntry;

/** Gives the fingerprint of a block's data (its data guid and live schema) for a {@link LazySupplier}. */
interface FingerprintSource {

	/** The fingerprint of the block's data, as the block is in the given project entry. */
	SourceFingerprint fingerprint(Block<BlockState> block, BlockEntry context);
}
