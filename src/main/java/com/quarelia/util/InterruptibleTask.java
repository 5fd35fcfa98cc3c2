/*
 * Runs the task body on the calling thread and records that thread, under the instance lock, for
 * the whole of execute3. Other threads can then interrupt it or inspect it while it runs. Each
 * reader copies the thread under the lock, works outside the lock, and then rechecks that the same
 * thread is still recorded, returning null otherwise. This keeps a result from describing a thread
 * that has already left the task. execute3 starts the wrapper and pumps, then cancels the wrapper
 * and clears the thread in nested finally blocks.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

/**
 * A task which executes in the thread that spawned it, and responds to interrupts.
 */
public abstract class InterruptibleTask<T, E extends Exception> extends TimedFuture<InterruptibleTask<T, E>, T, E> {

	private final ManagedThread3 wrapper;
	private Thread thread;

	public InterruptibleTask(String description) {
		HookRegistry registry = HookRegistry.create();
		this.wrapper = new ScopedTask(this, description, registry);
	}

	@Override
	protected final boolean isInterruptible() {
		return true;
	}

	@Override
	protected void interruptThread() {
		int code = ManagedThread.getInitState();
		Thread currentThread;
		synchronized (this) {
			currentThread = this.thread;
		}
		// A null thread means the task is not running, so there is nothing to interrupt.
		if (currentThread == null) {
			return;
		}
		if (currentThread instanceof ManagedThread) {
			ManagedThread mt = (ManagedThread) currentThread;
			mt.shutdown();
			if (code == 0) {
				return;
			}
		}
		currentThread.interrupt();
	}

	@Override
	protected StackTraceElement[] getStackTrace() {
		Thread currentThread;
		synchronized (this) {
			currentThread = this.thread;
		}
		if (currentThread == null) {
			return null;
		}
		// The stack is captured outside the lock, so the task thread can still take the lock to
		// clear the field in its finally block.
		StackTraceElement[] trace = currentThread.getStackTrace();
		synchronized (this) {
			if (currentThread != this.thread) {
				return null;
			}
			return trace;
		}
	}

	@Override
	protected String getDescription() {
		Thread currentThread;
		synchronized (this) {
			currentThread = this.thread;
		}
		if (currentThread == null) {
			return null;
		}
		String desc = StackTraceDumps.threadStackString(currentThread);
		synchronized (this) {
			if (currentThread != this.thread) {
				return null;
			}
			return desc;
		}
	}

	@Override
	protected String getName() {
		Thread currentThread;
		synchronized (this) {
			currentThread = this.thread;
		}
		if (currentThread == null) {
			return null;
		}
		String name = StackTraceDumps.describeThread(currentThread);
		synchronized (this) {
			if (currentThread != this.thread) {
				return null;
			}
			return name;
		}
	}

	@Override
	protected void execute3() throws GuardException, InterruptedException, E {
		int code = ManagedThread.computeInitCode();
		StartOnce acq = null;
		// When the task does not use the context, an AppContext3 acquisition is taken before
		// running, and its start is called only after the thread field is cleared.
		if (!usesContext()) {
			acq = AppContext3.instance.acquire();
		}
		synchronized (this) {
			this.thread = Thread.currentThread();
		}
		try {
			this.wrapper.start();
			try {
				pump();
			} finally {
				this.wrapper.cancel();
			}
		} finally {
			synchronized (this) {
				this.thread = null;
			}
			if (acq != null) {
				acq.start();
			}
		}
		if (Bean.getRegistryInstance() == null) {
			ManagedThread.setInitState(++code);
		}
	}
}
