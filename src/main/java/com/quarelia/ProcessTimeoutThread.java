/*
 * Watches a Process on a daemon thread and destroys it if it is still running when the absolute
 * deadline, measured on the System.currentTimeMillis clock, passes; it exits as soon as the
 * process is found to have ended.
 */
package com.quarelia;

import com.quarelia.util.DaemonThread2;

class ProcessTimeoutThread
extends DaemonThread2
{
    final ProcessCommandTool owner;
    final Process process;
    final long deadline;

    ProcessTimeoutThread(ProcessCommandTool owner, String name, Process process, long deadline)
    {
        super(name);
        this.owner = owner;
        this.process = process;
        this.deadline = deadline;
    }

    @Override
    protected void runBody()
    {
        while (true)
        {
            try
            {
                // exitValue returns only once the process has ended and otherwise throws
                // IllegalThreadStateException, which serves as the still-running test.
                process.exitValue();
                return;
            }
            catch (IllegalThreadStateException stillRunning)
            {
                // Example: with the deadline 5000 ms ahead, the thread sleeps 5000, wakes, and
                // rechecks; if the process has ended it returns, otherwise msecs is now zero or
                // less and the process is destroyed.
                final long msecs = deadline - System.currentTimeMillis();
                if (msecs <= 0)
                {
                    process.destroy();
                    return;
                }
                try
                {
                    // Sleeping the whole remaining time means an early exit is only noticed at the
                    // deadline; an interrupt restarts the loop, which rechecks and recomputes the
                    // wait.
                    Thread.sleep(msecs);
                }
                catch (InterruptedException interrupted)
                {
                    // retry outer loop
                }
            }
        }
    }
}
