package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.LicenceFeatures;
import com.quarelia.dm.BlockOutputState;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ValidationException;

/**
 * The checks of a block's collected tables: the licence's limit message and the data quality of an output, as
 * {@link BlockOutputState} gives them.
 */
final class BlockValidation {

	static final BlockValidation INSTANCE = new BlockValidation();

	private BlockValidation() {
	}

	/** Checks the block's inputs as its definition requires them; a block of no known definition passes. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	void validateBlock(Block block) throws ValidationException {
		final BlockDefinition definition = DefinitionRegistry.getDefinition(block);
		if (definition == null) {
			return;
		}
		try {
			definition.validateInputs(block);
		} catch (ContextualException e) {
			throw new ValidationException(e.getMessage(), e);
		}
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
