package com.quarelia.dm;

import com.quarelia.datamodel.BlockClassifier;
import com.quarelia.datamodel.SharedMacroOptions;

/**
 * The other kind of macro block {@link BlockValidator#findSpecialNodes} picks: the blocks that run a shared macro.
 */
public final class SinkKinds {

	/** The blocks that run a shared macro (their options are {@link SharedMacroOptions}). */
	public static final BlockClassifier SINK = block -> block != null && block.getOptions() instanceof SharedMacroOptions;

	private SinkKinds() {
	}
}
