package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.Task5;
import com.quarelia.util.ThrowingFunction;

/**
 * The item environment that server handlers and workflow loaders work in (ApiRequestHandler2, OutcomeViewLoader,
 * WorkflowTextBuilder; NullListProvider takes it where {@link com.quarelia.datamodel.ValueResolver2} hands on an
 * {@link ItemInfo}): an item info whose format settings are the ones {@link #getIcon()} gives.
 */
public interface Environment2 extends ItemInfo {

	default FormatSettings getFormatSettings() {
		return getIcon();
	}

	/** Applies the function to the model of the environment's project, while the project holds it (its compute). */
	default <R, E extends Exception> R applyToProject(final ThrowingFunction<ProjectModel3, R, E> function) throws E {
		final Project project = getProject();
		return project.compute(new Task5<R, E>() {
			@Override
			public R call() throws E {
				return function.apply(project.getProject());
			}
		}, true);
	}

	/** The entry that the environment's resources are kept under: its project's. */
	default BlockEntry getResourceScope() {
		return getProject().getBlockEntry();
	}
}
