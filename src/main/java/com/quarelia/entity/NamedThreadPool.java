/*
 * Jetty thread pool that passes size limits, idle timeout and queue to QueuedThreadPool and builds
 * each worker as a ManagedThread in the given thread group with the given name prefix, marked
 * blocking through ThreadUtil.
 */
package com.quarelia.entity;

import java.util.concurrent.BlockingQueue;

import org.eclipse.jetty.util.thread.QueuedThreadPool;

import com.quarelia.ent.omniserver.OmniServer;
import com.quarelia.util.ManagedThread;
import com.quarelia.util.ThreadUtil;

/**
 * Jetty server's thread pool, creating named threads in a given thread group.
 */
class NamedThreadPool extends QueuedThreadPool {

    final OmniServer owner;
    final ThreadGroup threadGroup;
    final String threadNamePrefix;

    NamedThreadPool(OmniServer owner, int maxThreads, int minThreads, int idleTimeout, BlockingQueue queue, ThreadGroup g, String threadNamePrefix) {
        super(maxThreads, minThreads, idleTimeout, queue);
        this.owner = owner;
        threadGroup = g;
        this.threadNamePrefix = threadNamePrefix;
    }

    @Override
    public Thread newThread(Runnable target) {
        Thread newThread = new ManagedThread(threadGroup, threadNamePrefix, target);
        ThreadUtil.setBlocking(newThread, true);
        return newThread;
    }

}
