package com.quarelia;

/**
 * Runs on the event thread for the expiry warning timer: shows the timer's
 * expiry report.
 */
class DeferredUpdateTask2 implements Runnable
{
    final DelayedUiTask owner;

    DeferredUpdateTask2(DelayedUiTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.owner.reportExpired();
    }

}
