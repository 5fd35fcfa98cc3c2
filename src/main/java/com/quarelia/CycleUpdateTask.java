package com.quarelia;

/**
 * Updates the cycle of a {@link CyclingController} after a change has been processed.
 */
public class CycleUpdateTask implements Runnable
{
    private final CyclingController cyclingController;

    public CycleUpdateTask(CyclingController cyclingController)
    {
        this.cyclingController = cyclingController;
    }

    @Override
    public void run()
    {
        cyclingController.updateCycle();
    }
}
