package com.quarelia;

/** The view of a task's progress; its status panel ({@link StatusPanel}) shows whether the task is complete. */
public class ProgressView {

	private volatile boolean complete;

	/** Whether the task that this view follows has finished. */
	public boolean isComplete() {
		return complete;
	}

	/** Marks the task that this view follows as finished or not. */
	public void setComplete(boolean complete) {
		this.complete = complete;
	}
}
