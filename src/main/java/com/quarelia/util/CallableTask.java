package com.quarelia.util;

/**
 * A task that answers a value and may throw any exception, as a {@link java.util.concurrent.Callable} does
 * (see {@link ResultTask2} for one that throws none).
 */
public abstract class CallableTask extends Task5<Object, Exception> {

    @Override
    public abstract Object call() throws Exception;
}
