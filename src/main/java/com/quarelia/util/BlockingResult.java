/*
 * Makes the calling thread wait until a CacheContext task reports back through one of the
 * ResultListener callbacks. execute builds a BlockingResult, and its constructor registers it by
 * calling task.start. execute then waits on the object's monitor until a callback sets done. It
 * then unregisters the waiter, shows the task's cache listeners as a message list, and returns the
 * chain or throws the reported failure.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.util.LinkedHashSet;

class BlockingResult implements ResultListener {
    /**
     * Every callback sets this under the object's monitor, and execute checks it under the same
     * monitor, so a callback that arrives before waiting begins is not lost.
     */
    boolean done = false;
    Chain result = null;
    ContextualException failure = null;
    /**
     * The context of the calling WorkerThread3, or null on any other thread. Its cache dependency
     * is set here and cleared again in release.
     */
    final CacheContext threadTask;
    final CacheContext task;
    final boolean interrupted;

    /**
     * task.start comes last, so any callback it triggers finds the fields already set.
     */
    private BlockingResult(final CacheContext task, final boolean startSpawnedThread) {
        this.task = task;
        Thread thread = Thread.currentThread();
        if (thread instanceof WorkerThread3) {
            WorkerThread3 worker = (WorkerThread3)thread;
            this.threadTask = worker.context;
            this.threadTask.cache.setDependencies(task);
        } else {
            this.threadTask = null;
        }
        this.interrupted = EdtUtil.isSuppressed();
        task.start(this, startSpawnedThread);
    }

    @Override
    public void onDone(Session2 session) {
        BlockingResult blockingResult = this;
        synchronized (blockingResult) {
        	this.done = true;
        	this.notify();
        }
    }

    @Override
    public void onValue(Session2 session, Chain chain) {
        BlockingResult blockingResult = this;
        synchronized (blockingResult) {
            this.done = true;
            this.result = chain;
            this.notify();
        }
    }

    @Override
    public void onError(Session2 session, ContextualException e) {
        BlockingResult blockingResult = this;
        synchronized (blockingResult) {
        	this.done = true;
        	this.failure = e;
        	this.notify();
        }
    }

    /**
     * Undoes the constructor's registrations. execute calls this in a finally block, so it runs
     * even when waiting ends with an exception.
     */
    private void release() {
        if (this.threadTask != null) {
            this.threadTask.cache.setDependencies(null);
        }
        this.task.remove(this);
    }

    /**
     * Blocks until the task reports. It returns the chain from onValue, throws the exception from
     * onError, and returns null after a bare onDone.
     */
    static Chain execute(final CacheContext task, final boolean startSpawnedThread) throws TaskException, ContextualException {
        Bean[] flags = DragState.getStackTrace();
        WorkerThread4.checkNotWorker();
        BlockingResult waiter = new BlockingResult(task, startSpawnedThread);
        boolean suppressed = EdtUtil.isSuppressed();
        // ComputeTask.activate is paired with deactivate in the outer finally, and both depend on
        // the same suppressed value.
        if (suppressed) {
            ComputeTask.activate();
        }
        try {
            StartOnce startOnce = AppContext3.context.createStartOnce();
            try {
            	synchronized (waiter) {
            		// The loop checks done again after every wake-up, so a spurious notify does
            		// not end the wait.
            		while (!waiter.done) {
            			try {
            				waiter.wait();
            			}
            			catch (InterruptedException e) {
            				Errors.toUnchecked(e);
            				if (flags != null) break;
            			}
            		}
            	}
            }
            finally {
                // startOnce starts as soon as waiting ends, whether it ended normally or by an
                // exception, and before the waiter is released.
                if (startOnce != null) {
                    startOnce.start();
                }
            }
        }
        finally {
            if (waiter != null) {
                waiter.release();
            }
            if (suppressed) {
                ComputeTask.deactivate();
            }
        }
        LinkedHashSet messageList = task.getCacheListeners();
        MessageDialogs.showMessageList(null, messageList);
        // The result is checked first, so a waiter that got a chain returns it even if a failure
        // was also recorded.
        if (waiter.result != null) {
            return waiter.result;
        }
        if (waiter.failure != null) {
            throw waiter.failure;
        }
        return null;
    }
}
