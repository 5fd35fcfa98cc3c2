/*
 * Runnable holding a listener and an exception, so that running it later reports the failure
 * through onFailure.
 */
package com.quarelia.util;

class ExceptionNotifier implements Runnable {

    final ComputeTask2 listener;
    final Exception error;

    ExceptionNotifier( ComputeTask2 listener_, Exception error_ ) {
        this.listener = listener_;
        this.error = error_;
    }

    @Override
    public void run() {
        this.listener.onFailure(this.error );
    }

}
