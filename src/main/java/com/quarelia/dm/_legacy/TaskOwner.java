package com.quarelia.dm._legacy;

import com.quarelia.util.TaskNode;

import javax.swing.SwingUtilities;

/**
 * A piece of work with its progress node: {@link OwnerTask} runs it, and when it ends {@link TaskRunnable} closes its
 * node on the event thread.
 */
public abstract class TaskOwner {

	private final TaskNode task;

	protected TaskOwner(final TaskNode task) {
		this.task = task;
	}

	public TaskNode getTask() {
		return task;
	}

	/** The work, reporting to the node. */
	protected abstract void execute(TaskNode task);

	/** Runs the owner's work, then closes its node on the event thread. */
	static void runTask(final TaskOwner owner) {
		try {
			owner.execute(owner.getTask());
		} finally {
			SwingUtilities.invokeLater(new TaskRunnable(owner));
		}
	}
}
