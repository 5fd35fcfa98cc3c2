package com.quarelia;

public class CycleUpdateTask
{
    private CyclingController cyclingController;

    public CycleUpdateTask(CyclingController cyclingController)
    {
        this.cyclingController = cyclingController;
    }
}
