/*
 * Binds a result to a ComputeTask2 so that running it later calls onSuccess with that result on
 * whichever thread runs it.
 */
package com.quarelia.util;

class ResultDispatch<T> implements Runnable {

    final ComputeTask2<T> listener;
    final T result;

    ResultDispatch( ComputeTask2<T> listener_, T result_ ) {
        this.listener = listener_;
        this.result = result_;
    }

    @Override
    public void run() {
        this.listener.onSuccess(this.result );
    }

}
