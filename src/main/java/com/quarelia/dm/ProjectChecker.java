package com.quarelia.dm;

import com.quarelia.datamodel.BlockClassifier;
import com.quarelia.datamodel.MacroOptions;

/**
 * The macro side of a workflow as {@link BlockValidator} reads it: the blocks that run a macro from its own
 * file, and the name of a macro's output connector by its index.
 */
public final class ProjectChecker {

	/** The blocks that run a macro read from its file (their options are {@link MacroOptions}). */
	public static final BlockClassifier SOURCE = block -> block != null && block.getOptions() instanceof MacroOptions;

	private ProjectChecker() {
	}

	/** The connector name of the macro output of the given index (connectors are named by their index). */
	public static String nameOf(int index) {
		return String.valueOf(index);
	}
}
