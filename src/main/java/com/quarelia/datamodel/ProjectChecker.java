package com.quarelia.datamodel;

import com.quarelia.Project;

/**
 * Tells whether a project can be run as it stands: its workflow passes the checks of {@link WorkflowValidator}
 * (every block has a known definition that the current access allows, no block uses denied options, and the
 * workflow is within the allowed number of blocks).
 */
public final class ProjectChecker {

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
