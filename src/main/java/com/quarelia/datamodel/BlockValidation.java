package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.LicenceFeatures;
import com.quarelia.dm.BlockOutputState;

/**
 * The checks of a block's collected tables: the licence's limit message and the data quality of an output, as
 * {@link BlockOutputState} gives them.
 */
final class BlockValidation {

	private BlockValidation() {
	}

	/** The message that tells of the licence's limit of fields and records per block. */
	static String describeBlockLimit(LicenceFeatures features) {
		return BlockOutputState.describeBlockLimit(features);
	}

	/** Marks the output as full or preview data, for the block as it stands in the given project entry. */
	static void setDataQuality(BlockEntry blockEntry, Block source, OutputMeta meta) {
		BlockOutputState.setDataQuality(blockEntry, source, meta);
	}

}
