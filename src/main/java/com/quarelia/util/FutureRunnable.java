/*
 * Runs a Task5 for a caller that shares state with it through single-element arrays guarded by
 * lock. run checks started, marks running, calls the task while a listener binding is held, and
 * stores either the result or the exception. It then releases the binding, sets finished and wakes
 * every thread waiting on lock.
 */
package com.quarelia.util;

class FutureRunnable implements Runnable {

    final Object lock;
    final boolean[] started;
    final boolean[] running;
    final EventTicket listener;
    final Object[] result;
    final Task5 task;
    final Exception[] failure;
    final boolean[] finished;

    FutureRunnable(final Object lock, final boolean[] started, final boolean[] running, final EventTicket listener, final Object[] result, final Task5 task, final Exception[] failure, final boolean[] finished) {
        super();
        this.lock = lock;
        this.started = started;
        this.running = running;
        this.listener = listener;
        this.result = result;
        this.task = task;
        this.failure = failure;
        this.finished = finished;
    }

    @Override
    public void run() {
        synchronized (lock) {
            // Checking started and setting running under the same lock lets any other holder of
            // lock see whether the task has begun.
            if (started[0]) {
                return;
            }

            running[0] = true;
        }

        final Binding binding = listener.acquire(Errors.seenNames);
        try {
            result[0] = task.call();
        } catch (final Exception e) {
            ErrorLogger.reportWithCallerIfEnabled(e);

            failure[0] = e;
        } finally {
            // Release runs whether or not the task threw, and gets failure[0], which the catch
            // block fills when it did.
            listener.release(failure[0], binding);

            synchronized (lock) {
                finished[0] = true;

                // finished is set before waking, so a thread waiting on lock can test finished[0]
                // after it wakes.
                lock.notifyAll();
            }
        }
    }
}
