package com.quarelia.util;

class ManagedTaskThread extends ManagedThread3 {

	final AbstractTask task;

	ManagedTaskThread(final AbstractTask task,final String name) {
		super(name);
		this.task = task;
	}

	// NOT overriding public start()

	@Override
	public void runTarget() { // overrides
		try {
			AppContext3.context.setWorking(false);
			try {
				task.compute();
			} finally {
				AppContext3.context.release();
			}
		} catch (final WrappedException wrapped) {
			// ignored
		} catch (final Throwable e) {
			// keep only the first failure
			task.failure.compareAndSet(null,e);
		}
	}

}
