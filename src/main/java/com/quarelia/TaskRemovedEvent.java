package com.quarelia;

/** A scheduled task (a project's entry) was removed: ProjectAutomationNotifier cancels the project's automation. */
public class TaskRemovedEvent {

	private final BlockEntry entry;

	public TaskRemovedEvent(BlockEntry entry) {
		this.entry = entry;
	}

	/** The entry of the removed project. */
	public BlockEntry getEntry() {
		return entry;
	}
}
