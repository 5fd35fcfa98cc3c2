/*
 * Extends a reentrant lock so that a thread holding it can queue actions that run only after its
 * outermost unlock. runOrDefer runs an action at once when the calling thread holds no count.
 * Otherwise it appends the action to that thread's list. unlock releases one hold and, once the
 * count reaches zero, runPending runs the list outside the lock.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class DeferredLock extends ReentrantLock
{
    /**
     * Per-thread queue of deferred actions; it stays null until the first deferral and is removed
     * again before the actions run.
     */
    private final ThreadLocal<List<Runnable>> pending = new ThreadLocal<List<Runnable>>();

    private static final String logTag;

    static
    {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
            case 0:
                mask = 2;
                break;
            case 1:
                mask = 25;
                break;
            case 2:
                mask = 65;
                break;
            case 3:
                mask = 96;
                break;
            case 4:
                mask = 93;
                break;
            case 5:
                mask = 127;
                break;
            default:
                mask = 109;
                break;
            }
            chars[i] = (char) (chars[i] ^ (120 ^ mask));
        }
        logTag = new String(chars).intern();
    }

    @SeeAlso("java.lang.ThreadLocal()")
    public DeferredLock()
    {
    }

    @Override
    public void unlock()
    {
        // Releasing first lowers the hold count. After two lock calls, the first unlock leaves 1
        // and runs nothing; the second leaves 0 and runs the queue with the lock no longer held.
        super.unlock();

        if (!isNested())
        {
            runPending();
        }
    }

    public boolean isNested()
    {
        return getHoldCount() > 0;
    }

    private void runPending()
    {
        int flag = ControlFlags.iterationFlag();
        List<Runnable> list = pending.get();
        if (list == null)
        {
            return;
        }
        // Clear first so that actions deferred while running start a new list
        pending.remove();

        for (Runnable runnable : list)
        {
            try
            {
                runnable.run();
            }
            catch (Throwable e)
            {
                // A throwing action is logged and reported rather than rethrown, so unlock itself
                // still returns normally.
                ErrorLogger.reportWithCaller(e);
                ErrorReporter2.report((Object) logTag, e);
            }
            if (flag == 0)
            {
                break;
            }
        }
    }

    // Runs the action now if the lock is not held, otherwise defers it until
    // the final unlock by this thread
    public void runOrDefer(Runnable r)
    {
        // getHoldCount counts only the calling thread's holds, so a lock held by another thread
        // does not cause deferral here.
        if (!isNested())
        {
            r.run();
            return;
        }

        List<Runnable> list = pending.get();
        if (list == null)
        {
            list = new ArrayList<Runnable>();
            pending.set(list);
        }
        list.add(r);
    }
}
