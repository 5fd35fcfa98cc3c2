package com.quarelia;

import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;

/**
 * One check of a validation step (its rules, its schema, its custom formula), set in its button bar:
 * it is set up before the step runs, runs on the step's values and collects what it found.
 */
public abstract class TaskHandler<H extends TaskHandler<H, C>, C extends AbstractButtonBar<H, C>> extends Bean<H> {

	protected TaskHandler() {
	}

	/** Copies a check; the handler itself holds nothing to copy. */
	protected TaskHandler(final H copyFrom, final ArgumentHolder marker) {
	}

	/** The name of the check, shown as its task. */
	public abstract String getDisplayName();

	/** Checks the settings before the step runs. */
	public abstract void runSetup();

	public abstract void execute(ValueResolver params, boolean last) throws TaskException;

	/** Whether the check is set up to run. */
	public abstract boolean isReady();

	/** The results of the check, or null where it has none. */
	public abstract List<NamedSource> collectResults(TaskNode node, ChangeSet changes);
}
