package com.quarelia;

import com.quarelia.util.DeferredLock;

/**
 * The lock of a table context (Context2.getLock()): a reentrant lock that
 * defers actions until its holder's last unlock. Callers hold it with
 * lock()/unlock() or under the names acquire()/release() or begin()/end();
 * all these pairs hold the same lock.
 */
public class ContextLock extends DeferredLock
{
    public ContextLock()
    {
    }

    public void acquire()
    {
        lock();
    }

    public void release()
    {
        unlock();
    }

    public void begin()
    {
        lock();
    }

    public void end()
    {
        unlock();
    }
}
