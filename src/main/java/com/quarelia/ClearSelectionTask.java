/*
 * Runnable that, when run, calls reregisterListeners(false) on the PopupMenuHook it was built
 * with.
 */
package com.quarelia;

class ClearSelectionTask implements Runnable
{
    final PopupMenuHook target;
    
    ClearSelectionTask(final PopupMenuHook target)
    {
        this.target = target;
    }

    @Override
    public void run()
    {
        target.reregisterListeners(false);
    }

}
