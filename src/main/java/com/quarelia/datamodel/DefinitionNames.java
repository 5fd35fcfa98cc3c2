package com.quarelia.datamodel;

/**
 * A block definition that names the blocks it holds for: a block it applies to has its output left out of the cache
 * (see BlockOutputCleaner).
 */
public interface DefinitionNames {

	/** Whether this definition holds for the block. */
	boolean appliesTo(Block b);

	/** The title key of the preset that a definition is listed after where it names none: none, so it keeps its place. */
	static String defaultNames() {
		return null;
	}
}
