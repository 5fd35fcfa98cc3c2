/*
 * Runs a task on its own thread only when the shared DebouncedRunner has recorded requests since
 * the count was last cleared. run() reads the runner's pendingCount and sets it to zero in one
 * getAndSet call, then runs the task only if the value it took was positive. Several requests
 * counted before the thread starts therefore lead to a single execution. Anything the task throws
 * is logged with logTag through SchedulerVersion's logger and does not leave the thread.
 */
package com.quarelia.ent.scheduler.projectautomation;

import com.quarelia.util.ManagedThread;

class PendingRunThread extends ManagedThread {
    final Runnable targetTask;
    final DebouncedRunner runner;
    /**
     * Tag handed to the logger with a throwable from the task; it is assigned once, by the static
     * initializer at the end of the class.
     */
    private static final String logTag;

    PendingRunThread(DebouncedRunner debouncedRunner, ThreadGroup threadGroup, String name, Runnable runnable) {
        super(threadGroup, name);
        this.runner = debouncedRunner;
        this.targetTask = runnable;
    }

    @Override
    public void run() {
        // Reading and clearing in one call means a request counted after this point stays in the
        // count for a later run instead of being taken by this one.
        int pending = this.runner.pendingCount.getAndSet(0);
        try {
            if (pending > 0) {
                this.targetTask.run();
            }
        }
        catch (Throwable throwable) {
            SchedulerVersion.logger.error(logTag, throwable);
        }
    }

    static {
        // Decodes the static string constant.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        // Each char is overwritten in place with the char XOR (seed XOR a key chosen by the
        // running index modulo 7); the finished buffer is interned and stored in logTag.
        int seed = 91;
        int state;
        if (length > 1) {
            state = 1;
        } else {
            state = 0;
        }
        // state 0 transforms the char at index and advances index; state 1 compares index with
        // limit and ends the loop once every char has been processed.
        if (length > 0) while (true) {
            if (state == 0) {
                int currentSeed = seed;
                char[] currentBuffer = buffer;
                int position = index;
                while (true) {
                    char[] target = currentBuffer;
                    int targetIndex = position;
                    int mask = currentSeed;
                    char c = currentBuffer[position];
                    int key;
                    switch (index % 7) {
                        case 0: {
                            key = 109;
                            break;
                        }
                        case 1: {
                            key = 67;
                            break;
                        }
                        case 2: {
                            key = 86;
                            break;
                        }
                        case 3: {
                            key = 88;
                            break;
                        }
                        case 4: {
                            key = 61;
                            break;
                        }
                        case 5: {
                            key = 63;
                            break;
                        }
                        default: {
                            key = 15;
                            break;
                        }
                    }
                    target[targetIndex] = (char)(c ^ (char)(mask ^ key));
                    ++index;
                    if (seed != 0) break;
                    currentSeed = seed;
                    currentBuffer = buffer;
                    position = seed;
                }
                state = 1;
                continue;
            }
            int currentLimit = limit;
            char[] unusedBuffer = buffer;
            int unusedSeed = seed;
            limit = currentLimit;
            if (currentLimit <= index) break;
            state = 0;
        }
        String decoded = new String(buffer).intern();
        int unusedLimit = limit;
        logTag = decoded;
    }
}
