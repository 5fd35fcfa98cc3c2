package com.quarelia;

class UpdateTask implements Runnable
{
    final ActiveWindowTracker owner;

    UpdateTask(ActiveWindowTracker owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.refresh();
    }
}
