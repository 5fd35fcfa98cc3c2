package com.quarelia;

import com.quarelia.util.Task2;
import com.quarelia.util.res.Resource;

/**
 * The owner of a script task ({@link ResultHandler}, made by the application's createModel): the task tells it
 * how the script ended, with its error or its result. It holds the task that runs for it now, which its stop
 * control interrupts ({@link TaskInterruptListener}).
 */
public abstract class TaskOwner {

	/** The task that runs for the owner now; none unless set. */
	public Task2 task;

	/** The resource that the owner's task runs on (set with the task, {@link BaseApplication#createModel}). */
	public Resource source;

	/** Whether the owner's last task ran through without an error. */
	public abstract void setTaskSucceeded(boolean succeeded);

	/** Whether the owner's last task gave a result. */
	public abstract void setResultReady(boolean ready);

	/** Reports the error that stopped the task on the given resource. */
	public abstract void reportError(Exception e, Resource resource);

	/** Takes the result of the task. */
	public abstract void dispatchResult(Object result);

	/** Wakes the threads that wait on the owner for its task (a chooser task that saved its state calls it). */
	public synchronized void notifyOwner() {
		notifyAll();
	}

	static void applyFlag(TaskOwner owner, boolean value) {
		owner.setTaskSucceeded(value);
	}

	static void reportError(TaskOwner owner, Exception e, Resource resource) {
		owner.reportError(e, resource);
	}

	static void applyFlagValue(TaskOwner owner, boolean value) {
		owner.setResultReady(value);
	}

	static void dispatchValue(TaskOwner owner, Object value) {
		owner.dispatchResult(value);
	}
}
