package com.quarelia.datamodel;

import com.quarelia.Project;

/**
 * Tells whether a project can be run as it stands: its workflow passes the checks of {@link WorkflowValidator}
 * (every block has a known definition that the current access allows, no block uses denied options, and the
 * workflow is within the allowed number of blocks).
 */
public final class ProjectChecker {

	/** The blocks that run a macro read from its own file (their options are {@link MacroOptions}). */
	public static final BlockClassifier BLOCK_TYPE = block -> block != null && block.getOptions() instanceof MacroOptions;

	/**
	 * The blocks that keep a workflow from being described as a macro to the projects that run it (WorkflowModelSync):
	 * macro blocks of its own, as {@link #BLOCK_TYPE}.
	 */
	public static final BlockClassifier CHECK_TYPE = BLOCK_TYPE;

	private ProjectChecker() {
	}

	/** True when the project's workflow passes {@link WorkflowValidator#validateWorkflow}. */
	public static boolean isValid(Project project) {
		try {
			WorkflowValidator.validateWorkflow(project);
			return true;
		} catch (BlockExecutionException e) {
			return false;
		}
	}
}
