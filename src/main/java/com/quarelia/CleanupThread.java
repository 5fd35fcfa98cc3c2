package com.quarelia;

import com.quarelia.util.ManagedThread;
import com.quarelia.util.ThreadUtil;

/**
 * Verbose companion of a {@link TimedCache}: at each {@link TimedCache#cleanupInterval} it prints the
 * summaries of the cache's values.
 */
public class CleanupThread extends ManagedThread
{
    private TimedCache timedCache;

    public CleanupThread(TimedCache timedCache, ThreadGroup threadGroup, String text)
    {
        super(threadGroup, text);
        this.timedCache = timedCache;
        setDaemon(true);
    }

    @Override
    public void run()
    {
        while (true)
        {
            ThreadUtil.sleep(TimedCache.cleanupInterval.toMillis());
            System.out.println(timedCache.getSummaries());
        }
    }
}
