package com.quarelia;

/**
 * The event that a project was removed, posted to the listeners that {@link ItemRegistry3#addTypedListener}
 * registers (datamodel.WorkflowSync drops the project's cached query results).
 */
public class ProjectRemoval extends ProjectProblem {

	public ProjectRemoval(Project project) {
		super(project, defaultIdentities());
	}

	@Override
	public boolean isBlocking() {
		return false;
	}
}
