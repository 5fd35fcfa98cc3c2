/*
 * A Thread that carries a slot for a map of thread-scoped values, its own Throttle, a ThreadGuard
 * handed out through provide, and an optional label that toString shows. start tells
 * ThreadStateRegistry's waiters once the thread is running. shutdown interrupts the thread, clears
 * the CacheRegistry drained from the context that captureContext recorded, and releases the
 * PooledBuffer that track acquired.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class ManagedThread extends Thread implements Stoppable, GuardProvider {
    /**
     * Holds null after every constructor; being atomic, it can be read and set from other threads
     * without a lock.
     */
    final AtomicReference<ConcurrentHashMap<ThreadScopedValue, Object>> attributes;
    private ResourceTracker context;
    public final Throttle monitor;
    private final ThreadGuard registry;
    /**
     * A label for toString, kept apart from the name given to Thread; it is null after every
     * constructor and volatile, so a label set from another thread is seen.
     */
    volatile String name;
    private static int initState;
    private static int runState = 1;
    private static final String nameDelimiter;

    static {
        // When this runs, initState is still 0, so computeInitCode returns 67 and the set is
        // skipped; initState stays 0 until setInitState is called.
        if (computeInitCode() == 0) {
            setInitState(76);
        }

        // XOR-decodes the delimiter constant
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean checkEnd = length > 1;
        // The length test keeps an empty string from being indexed; for a one-char string checkEnd
        // starts false, so the body runs once and the index test then ends the loop.
        if (chars.length > 0) while (!checkEnd || index < length) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 25;
                    break;
                case 4:
                    mask = 31;
                    break;
                case 5:
                    mask = 115;
                    break;
                default:
                    mask = 45;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (30 ^ mask));
            index++;
            checkEnd = true;
        }
        nameDelimiter = new String(chars).intern();
    }

    /**
     * Every constructor builds its own attribute slot, Throttle and ThreadGuard and sets
     * NORM_PRIORITY rather than keeping the priority inherited from the creating thread, still
     * capped by the group's maximum.
     */
    @SeeAlso("java.lang.Thread(java.lang.ThreadGroup, java.lang.String)")
    public ManagedThread(ThreadGroup group, String name) {
        super(group, name);
        this.attributes = new AtomicReference<ConcurrentHashMap<ThreadScopedValue, Object>>();
        this.monitor = new Throttle();
        this.registry = new ThreadGuard();
        this.name = null;
        this.setPriority(NORM_PRIORITY);
    }

    /**
     * Takes the name before the runnable and passes both to Thread in Thread's own order.
     */
    @SeeAlso("java.lang.Thread(java.lang.ThreadGroup, java.lang.Runnable, java.lang.String)")
    public ManagedThread(ThreadGroup group, String name, Runnable runnable) {
        super(group, runnable, name);
        this.attributes = new AtomicReference<ConcurrentHashMap<ThreadScopedValue, Object>>();
        this.monitor = new Throttle();
        this.registry = new ThreadGuard();
        this.name = null;
        this.setPriority(NORM_PRIORITY);
    }

    @SeeAlso("java.lang.Thread(java.lang.ThreadGroup, java.lang.Runnable, java.lang.String)")
    public ManagedThread(ThreadGroup group, Runnable runnable, String name) {
        super(group, runnable, name);
        this.attributes = new AtomicReference<ConcurrentHashMap<ThreadScopedValue, Object>>();
        this.monitor = new Throttle();
        this.registry = new ThreadGuard();
        this.name = null;
        this.setPriority(NORM_PRIORITY);
    }

    @SeeAlso("java.lang.Thread(java.lang.ThreadGroup, java.lang.Runnable, java.lang.String, long)")
    public ManagedThread(ThreadGroup group, Runnable runnable, String name, long stackSize) {
        super(group, runnable, name, stackSize);
        this.attributes = new AtomicReference<ConcurrentHashMap<ThreadScopedValue, Object>>();
        this.monitor = new Throttle();
        this.registry = new ThreadGuard();
        this.name = null;
        this.setPriority(NORM_PRIORITY);
    }

    @Override
    public synchronized void start() {
        // Waiters are told only after super.start returns, so a start that throws
        // IllegalThreadStateException notifies no one.
        super.start();
        ThreadStateRegistry.notifyWaiters();
    }

    @Override
    public final void interrupt() {
        super.interrupt();
    }

    /** Interrupts the thread for the work it runs, such as a job that is cancelled. */
    public void requestInterrupt() {
        this.interrupt();
    }

    /**
     * The thread is interrupted first, then the drained task is cleared, then the buffer that
     * track acquired is released.
     */
    public void shutdown() {
        this.interrupt();
        this.cancelTask();
        PooledBuffer.release(this);
    }

    public void track() {
        PooledBuffer.acquire(this);
    }

    void captureContext() {
        synchronized (this) {
            this.context = ResourceTracker.getCurrent();
        }
    }

    /**
     * Returns null when no context was captured; otherwise it returns whatever the context's drain
     * gives, which cancelTask then clears.
     */
    synchronized CacheRegistry getTask() {
        if (this.context == null) {
            return null;
        } else {
            return this.context.drain();
        }
    }

    private void cancelTask() {
        CacheRegistry task = this.getTask();
        if (task != null) {
            task.clearAll();
        }

    }

    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isStopRequested() {
        return false;
    }

    @Override
    public ThreadGuard provide() {
        return this.registry;
    }

    @Override
    public String toString() {
        // Reads the volatile label once, so the null test and the append use the same value.
        String name = this.name;
        return name != null ? super.toString() + nameDelimiter + name + "\"" : super.toString();
    }

    public static void setInitState(int value) {
        ManagedThread.initState = value;
    }

    public static int getInitState() {
        return ManagedThread.initState;
    }

    /** The run state that the thread dump's loops test; not 0, so they go through every entry. */
    public static int getRunState() {
        return ManagedThread.runState;
    }

    public static int computeInitCode() {
        return getInitState() == 0 ? 67 : 0;
    }
}
