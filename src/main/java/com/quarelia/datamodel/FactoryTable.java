package com.quarelia.datamodel;

import java.util.concurrent.CancellationException;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The future that a {@link FilteringThreadPool} hands back for a task that its filter rejects:
 * the task never runs, so the future is done and cancelled from the start.
 */
public class FactoryTable<T> implements RunnableFuture<T> {

    @Override
    public void run() {
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return true;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public T get() {
        throw new CancellationException();
    }

    @Override
    public T get(long timeout, TimeUnit unit) {
        throw new CancellationException();
    }
}
