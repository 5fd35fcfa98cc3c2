/*
 * Waits on a background thread until an IdleDetector reports idle, checking once a second, then
 * runs a PollingTask on the event thread. It stops once that run yields true or when no component
 * snapshot was taken. The detector is disposed however the loop ends.
 */
package com.quarelia;

import com.quarelia.util.EdtUtil;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.TrackedThread;

class PollingThread
extends TrackedThread
{
    final ParentRef owner;

    PollingThread(ParentRef owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    protected void runBody()
    {
        // Taken before the loop; if it is null, the first idle pass stops the thread right after
        // the task has run.
        int[] snapshot = ComponentUtil.snapshot();

        ThreadUtil.setCurrentBlocking(true);
        
        IdleDetector idleCheck = new IdleDetector(10000, 10000, false);
        
        try {
            while (true)
            {
                // While not idle, sleep a second and check again; an interrupt during that sleep
                // ends the thread quietly.
                if (!idleCheck.isIdle())
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException ex) // Interrupted while waiting - exit
                    {
                        return;
                    }
                }
                else
                {
                    // Idle: run the polling task on the event thread
                    PollingTask pollingProcess = new PollingTask(this, idleCheck);

                    try {
                        // invokeAndGet is evaluated first, so the task runs on every idle pass;
                        // with a snapshot, a false result loops back to wait for idle again, and
                        // with none the thread returns whatever the task yields.
                        if ((EdtUtil.invokeAndGet(pollingProcess) && snapshot != null) || snapshot == null)
                        {
                            return;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt while waiting for the event thread is rethrown unchecked,
                        // unlike the interrupt during sleep, which just returns.
                        throw rethrow(e);
                    }
                }
            }
        }
        finally
        {
            // Runs on a normal return and on exceptions alike.
            idleCheck.dispose();
        }
    }

    /** Rethrows the given throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
    {
        // The cast to T is erased, so the original checked exception propagates unchanged; the
        // declared RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
