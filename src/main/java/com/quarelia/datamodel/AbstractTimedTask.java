package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public abstract class AbstractTimedTask implements DataView, Runnable {

    private static final int MAX_WAIT_MILLIS = 500;

    private static final int DEFAULT_RETRIES = 5;

    protected int waitMillis = MAX_WAIT_MILLIS;

    /** Allow retrying and retrying until this gets to zero */
    protected int retries = DEFAULT_RETRIES;

    /** True if isDone() held after the last attempt */
    public boolean succeeded = false;

    @Override
    public void run() {
        getValue();
    }

    protected abstract void prepare();

    /** Performs one step of work. */
    protected abstract void step();

    /** Called after each step. */
    protected abstract void finishStep();

    /** Whether the work is complete; checked after every step and every attempt. */
    public abstract boolean isDone();

    /** Does nothing by default. */
    protected void onComplete() {
    }

    protected boolean isSucceeded() {
        return this.succeeded;
    }

    @Override
    public double getValue() {

        BaseCalculator.getNames();

        do {
            this.runSteps(5);
            // Stop retrying once the thread is interrupted
            if(Thread.currentThread().isInterrupted()) {
                break;
            }
        }
        while(!this.isDone() && (--this.retries > 0));
        this.succeeded = this.isDone();

        double errorCode = this.getScore();

        if ( Bean.getRegistryInstance()== null )
        	BaseCalculator.setNames(new String[3]);

        return errorCode;

    }

    private void runSteps(final int maxStepCount) {
        this.prepare();
        int stepCount = 0;
        do {
            this.step();
            this.finishStep();
        } while(!Thread.currentThread().isInterrupted() && !this.isDone() && (++stepCount < maxStepCount));
    }

}
