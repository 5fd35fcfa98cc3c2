/*
 * Runs work for a CacheContext that is held only through a weak reference, and is wrapped in a
 * FutureTask so it can be cancelled before it starts. Each run refreshes the dispatcher and fires
 * QUEUE_CHANGED. If the context is still reachable, the run binds it to the current worker thread,
 * sets the worker flag and a fresh ResourceTracker, calls runTask, then clears thread state and
 * fires QUEUE_CHANGED again. Blocking is turned off for the run and turned back on in a finally
 * block.
 */
package com.quarelia.util;

import com.quarelia.bean.BeanUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.FutureTask;

final class WeakRunnableTask implements Runnable {

	private static final String NO_LISTENER_TEXT;
	static {
		final char[] characters = "".toCharArray();
		int index = 0;
		// each character is masked with a fixed seed and a key cycling through seven values
		if (characters.length > 0) do {
			final int key;
			switch (index % 7) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 75;
				break;
			case 4:
				key = 62;
				break;
			case 5:
				key = 98;
				break;
			default:
				key = 95;
				break;
			}
			characters[index] = (char) (characters[index] ^ (54 ^ key));
			index++;
		} while (index < characters.length);
		NO_LISTENER_TEXT = new String(characters).intern();
	}

	/**
	 * Runs this object with a null result; once cancelled, run returns before doing anything.
	 */
	final FutureTask<Void> future = new FutureTask<>(this, null);

	private final Dispatcher queue;
	/**
	 * Weak, so a queued task does not keep its context alive; if the context has been collected,
	 * the run only refreshes the queue and fires the event.
	 */
	private final WeakReference<CacheContext> listenerRef;

	WeakRunnableTask(final Dispatcher queue, final CacheContext listener) {
		this.queue = queue;
		this.listenerRef = new WeakReference<CacheContext>(listener);
	}

	@Override
	public void run() {
		if (this.future.isCancelled())
			return;

		// Turned back on by the outer finally on every later exit, including the return for a
		// collected listener.
		Config.setCurrentBlocking(false);

		try {

			// get ready
			this.queue.refreshState();
			this.queue.fireEvent(null, DispatcherEvent.QUEUE_CHANGED);

			// get target object
			final CacheContext listener = this.listenerRef.get();

			// if target no longer exists, just return
			if (listener == null)
				return;

			// associate the listener with the current worker thread and execute
			final WorkerThread3 currentThread = (WorkerThread3) Thread.currentThread();
			// The cast above requires a WorkerThread3 and throws ClassCastException on any other
			// thread; the context stays bound only while runTask runs.
			currentThread.context = listener;
			Dispatcher.workerFlag.set(Boolean.valueOf(true));
			ResourceTracker.setCurrent(new ResourceTracker());
			try {
				listener.runTask(this);
			} catch (final Exception ex) {
				ErrorLogger.reportWithCaller(ex);
				// Interruptions are still logged, but they are not passed to the error reporter.
				if (!Errors.isInterruption(ex))
					ErrorReporter2.reportError(ex);
			} finally {
				// Runs even when runTask throws, so the next task on this worker does not start
				// with this task's context or pending interrupt.
				currentThread.clearState();
				currentThread.context = null;
				Config.consumeInterrupt();
				ThreadCleanup.cleanUp();
			}

			// propagate state change
			this.queue.fireEvent(null, DispatcherEvent.QUEUE_CHANGED);
		} catch (final CallSiteException ex) {
			// Only CallSiteException is caught here; other exceptions from refreshState or
			// fireEvent propagate once the finally has run.
			ex.printStackTrace();
		} finally {
			Config.setCurrentBlocking(true);
		}
	}

	@Override
	public String toString() {
		// Shows the context's own text while it is reachable, otherwise a fixed text.
		final CacheContext listener = this.listenerRef.get();
		if (listener == null)
			return NO_LISTENER_TEXT;
		return listener.toString();
	}

}
