package com.quarelia;

import java.util.ArrayList;

/**
 * An event about one open project, posted to the listeners that {@link ItemRegistry3#addTypedListener} registers;
 * its entry is the project's registry entry.
 */
public abstract class ProjectProblem extends AbstractTask {

	private final Project project;

	protected ProjectProblem(Project project, ArrayList<Identity> identities) {
		super(project.getProjectConfig(), now(), identities);
		this.project = project;
	}

	@Override
	public Project getProject() {
		return this.project;
	}
}
