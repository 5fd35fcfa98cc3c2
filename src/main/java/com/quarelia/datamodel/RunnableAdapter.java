/*
 * Lets a ThrowingRunnable2 be used where a ThrowingSupplier2 is expected: get runs the task,
 * passes on anything it throws, and returns null.
 */
package com.quarelia.datamodel;

class RunnableAdapter extends Object implements com.quarelia.util.ThrowingSupplier2<Void, Exception> {

	final com.quarelia.util.ThrowingRunnable2 task;

	RunnableAdapter(com.quarelia.util.ThrowingRunnable2 task) {
		super();
		this.task = task;
	}

	@Override
	public Void get() throws Exception {
		task.run();
		return null;
	}

}
