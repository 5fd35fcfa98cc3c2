package com.quarelia.datamodel;

import java.util.concurrent.FutureTask;

public class PayloadFutureTask<P,V> extends FutureTask<V> implements SummaryPartEvent<P> {

    public PayloadFutureTask(final ValueTask<P, V> op) {
        super(op);
        payload = op.get3();
    }

    /**
     * Creates a task that runs the given runnable and returns the given result on completion.
     *
     * @param runnable the runnable task
     * @param result   the result to return on successful completion
     */
    public PayloadFutureTask(final ParameterHolderTask<P> runnable, final V result) {
        super(runnable, result);
        payload = runnable.getPayload();
    }

    @Override
    public P getPayload() {
        return payload;
    }

    private P payload;
}
