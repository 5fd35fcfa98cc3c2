package com.quarelia;

import com.quarelia.util.ThrowingConsumer;

/**
 * The model of an item's project as the item's handlers change it: {@link #update} runs a step that may throw under
 * the project's update lock ({@link Project#updateModel}); a checked failure of the step is thrown on unchecked.
 */
public final class ModelStore {

	private final Project project;

	public ModelStore(final Project project) {
		this.project = project;
	}

	public void update(final ThrowingConsumer<ProjectModel3, Exception> step) {
		try {
			project.updateModel(step);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new com.quarelia.util.AppException(e.getMessage(), e);
		}
	}
}
