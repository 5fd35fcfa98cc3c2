package com.quarelia.datamodel;

/**
 * The blocks that run a shared macro, one kept apart from the project files (their options are
 * {@link SharedMacroOptions}); beside {@link ProjectChecker#BLOCK_TYPE}, the blocks that run a macro from its file.
 */
public final class LinkedProjectChecker {

	/** The blocks whose options are {@link SharedMacroOptions}. */
	public static final BlockClassifier BLOCK_TYPE = block -> block != null && block.getOptions() instanceof SharedMacroOptions;

	private LinkedProjectChecker() {
	}
}
