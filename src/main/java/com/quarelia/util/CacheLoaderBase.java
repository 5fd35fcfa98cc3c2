/*
 * Defines the four operations each cache loader implements and gives every subclass the shared
 * StreamProvider as its logger.
 */
package com.quarelia.util;

abstract class CacheLoaderBase
{
    static final boolean debug = false;

    final StreamProvider logger = StreamProvider.instance;

    protected abstract boolean isSupported(HashedValue thing);

    protected abstract Chain load(HashedValue thing, TaskNode task);

    protected abstract void write(Chain chain, TaskNode task);

    protected abstract void evict(HashedValue thing);
}
