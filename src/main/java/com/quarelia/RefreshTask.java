package com.quarelia;

class RefreshTask implements Runnable
{
    final BindingSink owner;

    RefreshTask(BindingSink owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.flushPending();
    }
}
