package com.quarelia.util;

class CallbackRunner2 implements Runnable
{
    final ManagedThread3 owner;
    
    CallbackRunner2(ManagedThread3 owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.runThread();
    }

    /** Stops the work of the thread: it is cancelled (see {@link ManagedThread3#cancel()}). */
    void stop()
    {
        owner.cancel();
    }
}
