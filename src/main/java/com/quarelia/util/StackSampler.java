/*
 * Tracks ThreadDump2 states per thread in a MultiMap, with several states allowed for one thread.
 * Registering a live thread starts a single max-priority sampler thread, which samples under this
 * object's lock, sleeps intervalMs, and exits once nothing is tracked. When StackTrace.getPrefix()
 * is non-null, each pass samples every tracked thread, adds its stack to each of its states' trees
 * from the outermost frame inward, counts a sample at the deepest node and drops threads that have
 * ended.
 */
package com.quarelia.util;

import java.util.Iterator;

/**
 * Samples multiple threads at regular intervals, building a call-tree table.
 */
public class StackSampler {

    /**
     * Name given to the sampler thread.
     */
    private static final String threadName;
    // Decodes the sampler thread's name
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;

        int idx = 0;
        if (chars.length > 0) do {
            int key = switch(idx % 7) {
                case 0 -> 60;
                case 1 -> 97;
                case 2 -> 43;
                case 3 -> 115;
                case 4 -> 84;
                case 5 -> 97;
                default -> 10;
            };

            chars[idx] = (char)(chars[idx] ^ (8 ^ key));
            idx++;
        } while (idx < length);

        threadName = (new String(chars)).intern();
    }

    /**
     * Shared sampler taking a sample every 20 ms.
     */
    public static final StackSampler DEFAULT = new StackSampler(20);

    public final int intervalMs;
    /**
     * Guarded by this object's lock; true while a sampler thread runs, and cleared by runLoop on
     * exit so a later register starts a new one.
     */
    private boolean started = false;
    private final MultiMap<Thread, ThreadDump2> threadStates = new MultiMap<>();

    private StackSampler(int millis) {
        this.intervalMs = millis;
    }

    private synchronized void startThread() {
        if (!started) {
            started = true;

            Thread t = new WorkerThread(this, ThreadUtil.getRootGroup(), threadName);
            ThreadUtil.setBlocking(t, true);
            t.setPriority(Thread.MAX_PRIORITY);
            t.start();
        }
    }

    /**
     * Checking for an empty map and clearing started under the same lock as register means a
     * concurrently registered thread is either sampled by this loop or finds started false and
     * launches a new sampler. The sleep is outside the lock so register and unregister are not
     * blocked meanwhile.
     */
    void runLoop() {
        while (true) {
            synchronized(this) {
                if (threadStates.isEmpty()) {
                    started = false;
                    break;
                }

                sampleAll();
            }

            ThreadUtil.sleep(intervalMs);
        }
    }

    private synchronized void sampleAll() {
        String prefix = StackTrace.getPrefix();

        Iterator<Thread> threadIterator = threadStates.keySet().iterator();
        while (threadIterator.hasNext()) {
            Thread thUnderInspection = threadIterator.next();
            // Dead threads are removed from tracking through the key-set iterator, which stops
            // them from being sampled on later passes.
            if (!thUnderInspection.isAlive()) {
                threadIterator.remove();
                if (prefix != null) {
                    continue;
                }
            }

            StackTraceElement[] stack = thUnderInspection.getStackTrace();

            for (ThreadDump2 state : threadStates.get(thUnderInspection)) {
                state.trace.setThreadLabel(thUnderInspection);
                StackTrace root = state.trace;
                // Frames run from the last array element, the outermost call, to index 0, so each
                // tree path goes from the thread's entry point to the sampled frame. With a null
                // prefix only the outermost frame is added, and only the first state of the first
                // thread is sampled.
                for (int i = stack.length - 1; i >= 0; --i) {
                    root = root.getOrAddChild(stack[i]);
                    if (prefix == null) {
                        break;
                    }
                }

                root.addSample(state.thread);
                if (prefix == null) {
                    break;
                }
            }
            if (prefix == null) {
                return;
            }
        }

    }

    /**
     * States for threads that have already ended are ignored; otherwise the state is stored and a
     * sampler is started if none is running.
     */
    synchronized void register(ThreadDump2 state) {
        if (!state.thread.isAlive()) {
            return;
        }

        threadStates.put(state.thread, state);
        notify();
        if (!started) {
            startThread();
        }
    }

    /**
     * Removes only this state; the sampler thread stops on its next pass once no states remain.
     */
    synchronized void unregister(ThreadDump2 state) {
        threadStates.remove(state.thread, state);
    }

    // New thread state
    public ThreadDump2 newState(Thread thread) {
        return new ThreadDump2(this, thread);
    }

    /**
     * Returns whatever the new state's register() call returns.
     */
    public ThreadDump2 trackThread(Thread thread) {
        return newState(thread).register();
    }

    public ThreadDump2 currentState() {
        return trackThread(Thread.currentThread());
    }

    public ThreadTracker newReport() {
        return new ThreadTracker();
    }

}
