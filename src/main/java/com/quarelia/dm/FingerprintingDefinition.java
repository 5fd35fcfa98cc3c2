package com.quarelia.dm;

import java.util.function.Supplier;

import com.quarelia.BlockEntry;
import com.quarelia.datamodel.Block;

/**
 * A block definition whose sources carry a fingerprint of the data they read:
 * {@link BlockOutputState#setDataQuality} stores it on a copy of the block before it
 * judges the quality of the output.
 */
public interface FingerprintingDefinition {

	/** Whether a fingerprint can be taken of the block's source. */
	boolean supportsFingerprint(Block source);

	/** Whether fingerprints are taken now. */
	boolean isFingerprintEnabled();

	/** The fingerprint of the block's source in the project entry. */
	Supplier<?> computeFingerprint(BlockEntry entry, Block source);
}
