/*
 * Project task whose only content is a Runnable, given at construction and returned unchanged by
 * getRunnable.
 */
package com.quarelia;

public class RunnableTask extends BaseTask {
	private final Runnable task;

	public RunnableTask(final Project project, final Runnable task) {
		super(project);
		this.task = task;
	}

	public Runnable getRunnable() {
		return this.task;
	}
}
