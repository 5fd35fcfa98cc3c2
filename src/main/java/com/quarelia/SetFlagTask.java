/*
 * Runnable that, when run, sets the launcher thread's event flag to the value captured at
 * construction.
 */
package com.quarelia;

class SetFlagTask implements Runnable
{
    final boolean value;
    final AppLauncherThread target;
    SetFlagTask(AppLauncherThread target, boolean flag)
    {
        this.target = target;
        value = flag;
    }
    @Override
    public void run()
    {
        target.events().setFlag(value);
    }
}
