package com.quarelia;

/**
 * The event that a project was removed, posted to the listeners that {@link ItemRegistry3#addTypedListener}
 * registers (datamodel.WorkflowSync drops the project's cached query results).
 */
public class ProjectRemoval extends ProjectProblem implements OptionsEvent {

	public ProjectRemoval(Project project) {
		super(project, defaultIdentities());
	}

	/** The removed project's id: the setting whose jobs stop. */
	@Override
	public String getSettingName() {
		return getProject().getId();
	}

	@Override
	public boolean isBlocking() {
		return false;
	}
}
