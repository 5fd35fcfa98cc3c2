package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * The progress of a Twitter report task as text: the share done in percent, empty while the task tells none.
 */
class TaskDisplayValue extends DisplayValue<TaskMarker> {

	private final AbstractServiceTask<?, ?> task;

	TaskDisplayValue(AbstractServiceTask<?, ?> task) {
		this.task = task;
	}

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		final Double progress = task.getProgress();
		return progress == null ? "" : Math.round(progress * 100) + "%";
	}
}
