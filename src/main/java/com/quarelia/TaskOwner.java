package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * The owner of a script task ({@link ResultHandler}, made by the application's createModel): the task tells it
 * how the script ended, with its error or its result.
 */
public interface TaskOwner {

	/** Whether the owner's last task ran through without an error. */
	void setTaskSucceeded(boolean succeeded);

	/** Whether the owner's last task gave a result. */
	void setResultReady(boolean ready);

	/** Reports the error that stopped the task on the given resource. */
	void reportError(Exception e, Resource resource);

	/** Takes the result of the task. */
	void dispatchResult(Object result);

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
