package com.quarelia;

import java.util.Locale;
import java.util.function.Function;

/**
 * An open project as the item registries hand it out: a session on the project's state (ProjectSession).
 */
public abstract class Project extends ProjectModel implements ConnectionContext {

	public <T> T readModel(Function<ProjectModel3, T> function) {
		return read(function);
	}

	/** The locale of the project's model (its localisation); null while none is loaded. */
	public Locale getLocale() {
		return readModel(model -> model.getLocale());
	}

	/** Whether the project is locked (its model's project lock is set): it may then be neither edited nor saved. */
	public boolean isLocked() {
		return readModel(model -> model.projectLock != null && model.projectLock.isLocked);
	}

	/**
	 * As {@link #readModel}, for a function that may throw a checked exception: it runs on the model under the
	 * same lock, and its exception is thrown on.
	 */
	public <T, E extends Exception> T callWithModel(com.quarelia.util.ThrowingFunction<ProjectModel3, T, E> function) throws E {
		return runChecked(() -> function.apply(read(model -> model)));
	}

	/** The key of the project's entry in the project cache: the same as {@link #getProjectConfig()}. */
	public BlockEntry getBlockEntry() {
		return getProjectConfig();
	}
}
