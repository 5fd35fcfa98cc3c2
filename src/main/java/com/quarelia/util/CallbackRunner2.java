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
}
