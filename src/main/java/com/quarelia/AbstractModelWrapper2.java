package com.quarelia;

/**
 * The base of the tasks that hand a project's model on (ModelWrapper): posted by a project session to its project's
 * task queue after a change, on behalf of that project, as ClearQueue and ProjectPair are.
 */
public abstract class AbstractModelWrapper2 extends AbstractTask {

	private final Project project;

	protected AbstractModelWrapper2(Project project) {
		super(project.getProjectConfig(), now(), defaultIdentities());
		this.project = project;
	}

	@Override
	public Project getProject() {
		return this.project;
	}

	@Override
	public boolean isBlocking() {
		return false;
	}
}
