package com.quarelia.util;

import java.util.concurrent.Callable;

/**
 * Runs tasks with a timeout override, in milliseconds, for the URL connections that they open
 * on the current thread. Without an override the timeout is 0, which leaves connections unbounded.
 */
public final class AuthTokens {
    private static final ThreadLocal<Integer> timeoutOverride = new ThreadLocal<>();

    private AuthTokens() {
    }

    public static int getTimeout() {
        Integer timeout = timeoutOverride.get();
        return timeout == null ? 0 : timeout.intValue();
    }

    public static int getConnectionTimeout() {
        return getTimeout();
    }

    public static <T> T callWithTimeout(Callable<T> task, Integer timeout) throws Exception {
        Integer previous = timeoutOverride.get();
        if (timeout != null) {
            timeoutOverride.set(timeout);
        }
        try {
            return task.call();
        } finally {
            timeoutOverride.set(previous);
        }
    }

    public static <T, E extends Exception> T callWithTimeout(Task5<T, E> task, Integer timeout) throws E {
        Integer previous = timeoutOverride.get();
        if (timeout != null) {
            timeoutOverride.set(timeout);
        }
        try {
            return task.call();
        } finally {
            timeoutOverride.set(previous);
        }
    }

    public static void runWithTimeout(Runnable task, Integer timeout) {
        Integer previous = timeoutOverride.get();
        if (timeout != null) {
            timeoutOverride.set(timeout);
        }
        try {
            task.run();
        } finally {
            timeoutOverride.set(previous);
        }
    }

    public static void runWithDeadline(Runnable task, Long deadline) {
        Integer timeout = null;
        if (deadline != null) {
            long remaining = deadline.longValue() - System.currentTimeMillis();
            timeout = Integer.valueOf((int) Math.max(1L, Math.min(Integer.MAX_VALUE, remaining)));
        }
        runWithTimeout(task, timeout);
    }
}
