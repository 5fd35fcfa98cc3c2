package com.quarelia;

import java.util.function.Function;

/**
 * An open project as the item registries hand it out: a session on the project's state (ProjectSession).
 */
public abstract class Project extends ProjectModel implements ConnectionContext {

	public <T> T readModel(Function<ProjectModel3, T> function) {
		return read(function);
	}
}
