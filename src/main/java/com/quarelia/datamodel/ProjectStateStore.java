package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The macro description last built for each project that is run as a macro (WorkflowModelSync.buildModel): its
 * inputs, outputs and state hash, kept by the project's entry.
 */
final class ProjectStateStore {

	private static final Map<BlockEntry, AbstractMacroOptions> models = new ConcurrentHashMap<>();

	private ProjectStateStore() {
	}

	/** Keeps the description built for the project, in place of the one built before. */
	static void store(Project project, AbstractMacroOptions options) {
		final BlockEntry entry = project.getBlockEntry();
		if (entry != null && options != null) {
			models.put(entry, options);
		}
	}
}
