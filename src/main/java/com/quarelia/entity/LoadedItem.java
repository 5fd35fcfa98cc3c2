package com.quarelia.entity;

import com.quarelia.ContextSupplier;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockWrapper;

/**
 * A block of a project loaded with a set of options, to be checked against the project or applied to it (see
 * {@link BaseStandardView}).
 */
interface LoadedItem {

	/** The block's wrapper, which carries the options. */
	BlockWrapper getModel();

	BlockDefinition getContext();

	/** The block with the options. */
	Block getBlock();

	ContextSupplier getContextSupplier();

	/** What applies options to the project's block. */
	BlockOptionsProcessor getProcessor();

	/** The block as the project holds it now. */
	Block getBaseline();

	/** The parameters that the options are applied with. */
	default ContextSupplier getSettings() {
		return getContextSupplier();
	}
}
