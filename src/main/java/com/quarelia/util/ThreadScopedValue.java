/*
 * Keeps one lazily created value per thread for each instance, stored in a per-thread
 * ConcurrentHashMap keyed by the ThreadScopedValue. A ManagedThread carries that map in its own
 * attributes reference; any other thread gets one through a static map with weak thread keys. get
 * creates the map and the value on first use. peek only reads and returns null if either is
 * missing, so one thread can inspect another's value without creating it.
 */
package com.quarelia.util;

import com.google.common.collect.MapMaker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Class analogous to {@link ThreadLocal} but allowing the value of any
 * thread to be accessed from arbitrary threads.
 */
public abstract class ThreadScopedValue<E> {

    /**
     * Abstract method returning initial value for this instance.
     *
     * @return the value
     */
    protected abstract E createValue();

    public E peek(Thread thread) {
        final ConcurrentHashMap<ThreadScopedValue,Object> threadMap = existingMapFor(thread);
        if (threadMap == null) return null;
        final Object peek = threadMap.get(this);
        return (E)peek;
    }

    public E get(Thread thread) {
        final ConcurrentHashMap<ThreadScopedValue,Object> threadMap = mapFor(thread);
        Object value = threadMap.get(this);
        // Double-checked under the map's lock so that concurrent first calls for one thread run
        // createValue only once, while the common path takes no lock; createValue must not return
        // null, since ConcurrentHashMap rejects null values.
        if (value == null) {
            synchronized(threadMap) {
                value = threadMap.get(this);
                if (value == null) {
                    value = createValue();
                    threadMap.put(this,value);
                }
            }
        }
        return (E)value;
    }

    public E peek() {
        final Thread thread = Thread.currentThread();
        return peek(thread);
    }

    public E get() {
        final Thread thread = Thread.currentThread();
        return get(thread);
    }

    private static ConcurrentHashMap<ThreadScopedValue,Object> mapFor(Thread thread) {
        final AtomicReference<ConcurrentHashMap<ThreadScopedValue,Object>> mapAccess;
        if (thread instanceof ManagedThread) {
            mapAccess = ((ManagedThread)thread).attributes;
        } else {
            // computeIfAbsent returns the stored holder, so every caller for the same thread ends
            // up with the same AtomicReference.
            mapAccess = THREAD_MAPS.computeIfAbsent(thread, thread2 -> {
                return new AtomicReference<>();
            });
        }
        ConcurrentHashMap<ThreadScopedValue,Object> threadMap = mapAccess.get();
        if (threadMap == null) {
            threadMap = new ConcurrentHashMap<>(16, 0.75f, 3);
            // If another caller installed a map first, the compare-and-set fails and that map is
            // used instead, so both callers share one map.
            if (!mapAccess.compareAndSet(null,threadMap)) {
                threadMap = mapAccess.get();
            }
        }
        return threadMap;
    }

    /**
     * Retrieves map for given thread or {@code null} if none created yet.
     *
     * @return cache map or {@code null}
     */
    private static ConcurrentHashMap<ThreadScopedValue,Object> existingMapFor(Thread thread) {
        final AtomicReference<ConcurrentHashMap<ThreadScopedValue,Object>> mapAccess;
        if (thread instanceof ManagedThread) {
            final ManagedThread managed = (ManagedThread)thread;
            mapAccess = managed.attributes;
        } else {
            final AtomicReference<ConcurrentHashMap<ThreadScopedValue,Object>> unmanaged = THREAD_MAPS.get(thread);
            // No holder means no value was ever created for this unmanaged thread, and peek must
            // not add one.
            if (unmanaged == null) return null;
            mapAccess = unmanaged;
        }
        return mapAccess.get();
    }

    /**
     * Weak keys compare threads by identity and let a thread's entry be dropped once the thread is
     * no longer reachable.
     */
    private static final Map<Thread,AtomicReference<ConcurrentHashMap<ThreadScopedValue,Object>>> THREAD_MAPS =
        new MapMaker().weakKeys().initialCapacity(16).concurrencyLevel(3).makeMap();
}
