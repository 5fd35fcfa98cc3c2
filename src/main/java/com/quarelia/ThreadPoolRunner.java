package com.quarelia;

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.apache.logging.log4j.Logger;

import com.quarelia.bean.Bean;
import com.quarelia.DebugFlags3;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.GlobalRunner;
import com.quarelia.util.Releasable;
import com.quarelia.util.ResourceScope2;
import com.quarelia.util.SessionLog;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.StopWatch;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

/**
 * Runs tasks using a thread pool (iff enabled).
 */
public class ThreadPoolRunner {

    // Encoded strings

    private static final String[] strings;
    static {
        final String[] out = new String[10];
        final int count = unpackStrings("", 13, 22, out, 0);
        unpackStrings("", 42, 90, out, count);
        strings = out;
    }

    // Logger

    public static final Logger logger = LoggingSetup.getLogger(strings[2]);

    // Flag

    public static final boolean enabled = DebugFlags3.isEnabled();

    // Executor

    private static final AtomicReference<ExecutorService> executor = enabled ? new AtomicReference<>() : null;
    static {
        if (enabled) {
            GlobalRunner.tasks.add(ThreadPoolRunner::shutdownExecutor);
        }
    }

    // Public

    /**
     * Executes the specified command asynchronously (unless disabled).
     */
    public static void execute(Runnable command, Supplier<String> debugContext) {
        if (! enabled) { return; }

        // The submitted task only holds the command softly
        final SoftReference<Runnable> r = new SoftReference<>(command);

        // Submit the runnable to the executor
        submitTask(r, debugContext);
    }

    // Internal

    /**
     * Submits a task to our Executor so is executed asynchronously within the context
     * of a ResourceScope, so that any Exception is logged.
     */
    private static void submitTask(SoftReference<Runnable> r, Supplier<String> debugContext) {

        // We capture the caller's stack at the time it submits the runnable
        final String callerStack = StackTraceDumps.currentStackString();

        // Submit the task, wrapping the command so runs inside a ResourceScope and that catches/reports any Exception
        // The task only holds a SoftReference to the command
        try {
            getExecutor().submit(() -> { Bean[] beans = ChangesetValidator.getBeans();
                // Retrieve the command from the soft reference
                final Runnable command = r.get();
                if (command == null) {
                    logger.trace(strings[4]);
                    if (beans == null) { return; }
                }

                try (
                    // Ensure the Runnable runs inside a ResourceScope...
                    final ResourceScope2 _r = new ResourceScope2(provider -> {
                        SessionLog.appendLine(provider, strings[6] + callerStack.trim());
                    });
                    final Releasable _d = DiagnosticContext.pushScoped(debugContext);
                ) {
                    command.run();
                } catch (Throwable e) { logger.error(strings[0], e); ErrorReporter2.report(e); }
            });
        } catch (RejectedExecutionException e) {
            // If the executor is full (e.g. we submit tasks very quickly)
            // Drop the task on the floor and log
            logger.trace(strings[7]);
        }
    }

    // Internal (Executor is lazily initialised as required, inc. restarts after shutdown)

    private static ExecutorService getExecutor() { return executor.updateAndGet(e -> {
        if (e != null) { return e; }
        // Create a new Executor (with a bounded queue)
        return ThreadUtil.newPoolWithQueue(
            /* corePoolSize                 */ 1,
            /* threadFactory                */ ThreadUtil.createThreadFactory(strings[1], strings[9], Integer.valueOf(1), null),
            /* workQueue                    */ new LinkedBlockingQueue<>(5)
        );
    }); }

    private static void shutdownExecutor() {
        if (executor == null) { return; }
        final ExecutorService e = executor.get();
        if (e == null) { return; }
        executor.compareAndSet(e, null);
        e.shutdown();
        // Wait for the termination of the pool, and log an error and kill it if it doesn't terminates
        try (final StopWatch monitor = new StopWatch(strings[3], 100d)) {
            if (! e.awaitTermination(10, TimeUnit.SECONDS)) {
                System.err.println(strings[5]);
                e.shutdownNow();
                // Wait a while for this version as well
                if (! e.awaitTermination(10, TimeUnit.SECONDS)) {
                    System.err.println(strings[8]);
                }
            }
        } catch (InterruptedException e1) { throw new WrappedException(e1); }
    }

    /**
     * Decodes the length-prefixed segments of {@code packed} into {@code out} from index {@code count},
     * returning the next free index.
     */
    private static int unpackStrings(String packed, int length, int key, String[] out, int count) {
        int pos = 0;
        if (packed.length() == 0) return count;
        while (true) {
            final char[] chars = packed.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                final int mask;
                switch (i % 7) {
                    case 0: mask = 62; break;
                    case 1: mask = 53; break;
                    case 2: mask = 123; break;
                    case 3: mask = 18; break;
                    case 4: mask = 70; break;
                    case 5: mask = 112; break;
                    default: mask = 93; break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) { return count; }
            length = packed.charAt(pos);
            pos++;
        }
    }

}
