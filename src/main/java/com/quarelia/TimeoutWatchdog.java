package com.quarelia;

import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.apache.logging.log4j.Logger;

import com.quarelia.util.ManagedThread;
import com.quarelia.RuntimeEnv;
import com.quarelia.util.ThreadUtil;

/**
 * Periodic checker that shuts down the creating managed thread on timeout or when
 * the condition is no longer true. Runs on a shared scheduler.
 *
 * Errors thrown by a check are caught; the first occurrence of each unique error
 * is logged at ERROR level, later occurrences are only counted. Call stop() to
 * end the checks.
 */
class TimeoutWatchdog {

    protected static final boolean verbose = false;

    private static final Logger logger;
    private static final ScheduledExecutorService scheduler;

    private final long startTime = System.currentTimeMillis();
    private final Integer timeoutSeconds; // null if no timeout
    private final String name;

    private volatile boolean cancelled = false;
    private volatile boolean timedOut = false;
    private volatile boolean closed = false;

    private final AtomicInteger failureCount = new AtomicInteger();
    private final Set<String> seenErrors = ConcurrentHashMap.newKeySet();

    private final ScheduledFuture<?> future;

    /**
     * Constructs a new timeout watchdog.
     * @param shouldAbort supplier returning true if work should continue; false to cancel
     * @param timeoutSeconds timeout in seconds, or null for no timeout
     * @param name name for logging purposes
     */
    TimeoutWatchdog(BooleanSupplier shouldAbort, Integer timeoutSeconds, String name) {
        this.timeoutSeconds = timeoutSeconds;
        this.name = name;

        final ManagedThread managedThread;
        Thread currentThread = Thread.currentThread();
        if (currentThread instanceof ManagedThread) {
            managedThread = (ManagedThread) currentThread;
        }
        else if (RuntimeEnv.isUnmanagedThreadAllowed()) {
            // not a managed thread; that's OK
            managedThread = null;
        }
        else {
            throw new IllegalStateException(messages[10] + currentThread.getClass());
        }

        // schedule periodic check every 200 ms
        this.future = scheduler.scheduleWithFixedDelay(() -> {
            try {
                runCheck(shouldAbort, managedThread);
            } catch (Throwable e) {
                handleError(e);
                if (e instanceof VirtualMachineError) {
                    throw (VirtualMachineError) e;  // rethrow to ensure watchdog stops
                }
            }
        }, 0, 200, TimeUnit.MILLISECONDS);
    }

    private void runCheck(BooleanSupplier shouldAbort, ManagedThread managedThread) {
        if (cancelled) {
            // already cancelled; let checker stop
            return;
        }
        if (managedThread != null && managedThread.isInterrupted()) {
            // thread became interrupted; let checker stop
            return;
        }

        if (isExpired()) {
            timedOut = true;
        }

        boolean shouldContinue;
        try {
            shouldContinue = shouldAbort.getAsBoolean();
        } catch (RuntimeException e) {
            // a runtime exception is logged and treated as "continue"
            handleError(e);
            shouldContinue = true;
        }

        if (shouldContinue && !timedOut) {
            return;
        }

        // cancel this timer
        cancelled = true;

        // shut down managed thread
        if (managedThread != null) {
            managedThread.shutdown();
        }
        else {
            System.err.println(messages[1]);
        }
    }

    private void handleError(Throwable e) {
        if (closed) {
            return;
        }
        failureCount.incrementAndGet();

        // build a key based on exception type + first stack frame
        StackTraceElement[] stack = e.getStackTrace();
        String stackFrame = stack.length > 0 ? messages[2] + stack[0] : "";
        String errorKey = e.getClass().getName() + stackFrame;

        if (seenErrors.add(errorKey)) {
            // first occurrence of this error type; log at ERROR level with stack trace
            String caller = name;  // name provided at construction
            logger.error(messages[4] + caller + messages[8], e);
        }
    }

    /**
     * Checks if the timeout has expired.
     * @return true if the timeout has expired, false otherwise (including if no timeout is set)
     */
    private boolean isExpired() {
        if (timeoutSeconds == null) {
            return false;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        return elapsed >= timeoutSeconds * 1000;
    }

    /**
     * Returns true if the timeout has been reached.
     * @return true if timeout reached, false otherwise
     */
    public boolean isTimedOut() {
        return timedOut;
    }

    /**
     * Returns the timeout in seconds.
     * @return the timeout in seconds, or null if no timeout
     */
    public Integer getTimeoutSeconds() {
        return timeoutSeconds;
    }

    /**
     * Returns the elapsed time in seconds.
     * @return the elapsed time in seconds
     */
    public long getElapsedSeconds() {
        return (System.currentTimeMillis() - startTime) / 1000;
    }

    /**
     * Returns the number of times the checker has failed.
     * @return the number of times the checker has failed
     */
    int getFailureCount() {
        return failureCount.get();
    }

    /**
     * Returns the number of unique error types observed (by exception class + first stack frame).
     * @return the number of unique error types
     */
    int getErrorCount() {
        return seenErrors.size();
    }

    /**
     * Stops the watchdog timer and reports any failures that were suppressed.
     * If more failures occurred than unique error types observed, logs a warning.
     */
    void stop() {
        if (closed) {
            return;
        }
        closed = true;
        cancelled = true;

        int totalFailures = failureCount.get();
        if (totalFailures > seenErrors.size()) {
            String caller = name;  // name provided at construction
            int uniqueErrors = seenErrors.size();
            logger.warn(messages[6] + caller + messages[9] + totalFailures + messages[7] + uniqueErrors + messages[3]);
        }

        future.cancel(true);  // interrupt the scheduler thread if needed
        try {
            future.get();  // wait for completion after cancellation
        } catch (CancellationException e) {
            // expected after cancel; ignore
        } catch (ExecutionException e) {
            // log the failure that ended the task
            logger.error(messages[5] + name + messages[0], e.getCause());
        } catch (InterruptedException e) {
            throw com.quarelia.util.Errors.toUnchecked(e);
        }
    }

    /**
     * Returns true if the watchdog has been cancelled.
     * @return true if cancelled, false otherwise
     */
    boolean isCancelled() {
        return cancelled;
    }

    private static final String[] messages;

    static {
        String[] decoded = new String[13];
        int index = 0;
        String key = "";
        int keyLength = "".length();
        char chunkSize = '\u0018';
        int offset = -1;
        if (key.length() == 0) {
            messages = decoded;
            logger = Logging.logger;
            scheduler = ThreadUtil.newScheduledSingle(
                    messages[12],
                    messages[11]
            );
        } else nextChunk:
        while (true) {
            int xorKey = 70;
            offset++;
            String segment = key.substring(offset, offset + chunkSize);
            int encodeType = -1;
            while (true) {
                char[] chars = segment.toCharArray();
                int charLen = chars.length;
                int idx = 0;
                // the first character is decoded before the length is checked
                do {
                    int mask;
                    switch (idx % 7) {
                        case 0:
                            mask = 50;
                            break;
                        case 1:
                            mask = 98;
                            break;
                        case 2:
                            mask = 127;
                            break;
                        case 3:
                            mask = 119;
                            break;
                        case 4:
                            mask = 72;
                            break;
                        case 5:
                            mask = 92;
                            break;
                        default:
                            mask = 23;
                            break;
                    }
                    chars[idx] = (char) (chars[idx] ^ (xorKey ^ mask));
                    idx++;
                } while (charLen > idx);
                String value = new String(chars).intern();

                switch (encodeType) {
                    case 0:
                        decoded[index++] = value;
                        if ((offset += chunkSize) < keyLength) {
                            chunkSize = key.charAt(offset);
                            break;
                        }
                        messages = decoded;
                        logger = Logging.logger;
                        scheduler = ThreadUtil.newScheduledSingle(
                                messages[12],
                                messages[11]
                        );
                        break nextChunk;
                    default:
                        decoded[index++] = value;
                        if ((offset += chunkSize) < keyLength) {
                            chunkSize = key.charAt(offset);
                            continue nextChunk;
                        }
                        key = "";
                        keyLength = "".length();
                        chunkSize = '\t';
                        offset = -1;
                        break;
                }
                xorKey = 98;
                offset++;
                segment = key.substring(offset, offset + chunkSize);
                encodeType = 0;
            }
        }
    }
}
