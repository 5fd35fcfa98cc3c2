/*
 * Serialises work across callers using a SingleInstanceLock and a static depth count. The lock is
 * started only when the depth goes from 0 to 1 and stopped when it returns to 0. Nested or
 * concurrent callers in the same class load therefore share one acquisition. runGuarded and
 * acquire/release both follow this protocol, and every step is logged through RuntimeLog using
 * strings from a packed table.
 */
package com.quarelia;

import com.quarelia.util.AlphabetCodec;
import com.quarelia.util.CipherUtils;
import com.quarelia.util.CodedException;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.SingleInstanceLock;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.Task5;

public class ReentrantGate {
    private static final SingleInstanceLock lock;
    /**
     * Number of callers currently inside the gate; read and changed only while synchronized on
     * lock.
     */
    private static int depth;
    /**
     * One random value per class load, appended to the log lines so their source can be told
     * apart.
     */
    static private final long instanceId = (long)(Math.random() * (double)(Long.MAX_VALUE));
    public static final AlphabetCodec defaultKey;
    private static final String[] strings;
    private static boolean debugEnabled;
    
    static {
        // the string table is stored as length-prefixed chunks in two parts
        final String[] table = new String[29];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 35;
        int key = 9;
        boolean lastPart = false;
        int pos = -1;
        // Each chunk is followed by one char that holds the next chunk's length; when the text
        // runs out, the second part is read with its own first length and key.
        while (packedLength > 0) {
            pos++;
            table[count++] = decodeChunk(packed.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 14;
            key = 109;
            pos = -1;
        }
        strings = table;
        // When this property is set, runGuarded and acquire skip the lock entirely.
        debugEnabled = RuntimeEnv.getBooleanProperty(strings[10], false);
        defaultKey = CipherUtils.plainCodec;
        depth = 0;
        lock = new SingleInstanceLock(new byte[] {});
    }
    
    /**
     * Set only after acquire has raised the depth, so release lowers it once at most.
     */
    private boolean entered = false;

    public ReentrantGate() {
    }
    
    /**
     * XORs each char with key ^ mask, where the mask is one of seven values picked by i % 7, and
     * interns the result.
     */
    private static String decodeChunk(final String chunk, final int key) {
        final char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 6;
                    break;
                case 4:
                    mask = 118;
                    break;
                case 5:
                    mask = 70;
                    break;
                default:
                    mask = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
    
    public static <T, E extends Exception> T runGuarded(final Task5<T, E> task) throws E {
        // In debug mode the task runs at once, with no lock and no change to depth.
        if (ReentrantGate.debugEnabled) {
            return task.call();
        }
        RuntimeLog.writeLogLine(strings[12], null, null, true);
        // When dumping is enabled the stack is printed and null is returned without running the
        // task.
        if (DebugFlags.isDumpEnabled()) {
            System.err.println(strings[20]);
            Thread.dumpStack();
            return null;
        }
        final long callerDepth = ReentrantGate.instanceId;
        RuntimeLog.writeLogLine(null, null, strings[25] + callerDepth, true);
        String callerStack = StackTraceDumps.callerStack();
        RuntimeLog.writeLogLine(null, null, strings[1] + ReentrantGate.depth + strings[28] + callerDepth + strings[22] + callerStack, true);
        // Only the first entrant starts the lock; any later one just increments depth.
        synchronized (ReentrantGate.lock) {
            if (ReentrantGate.depth == 0) {
                RuntimeLog.writeLogLine(null, null, strings[8] + callerDepth, true);
                pollUntilTrue(ReentrantGate.lock);
                RuntimeLog.writeLogLine(null, null, strings[14] + callerDepth, true);
            }
            ++ReentrantGate.depth;
            RuntimeLog.writeLogLine(null, null, strings[0]+ReentrantGate.depth+strings[22]+callerDepth, true);
        }
        T result;
        try {
            RuntimeLog.writeLogLine(null, null, strings[3]+ReentrantGate.depth+strings[22]+callerDepth, true);
            result = task.call();
        }
        catch (Throwable e) {
            synchronized (ReentrantGate.lock) {
                RuntimeLog.writeLogLine(null, null, strings[23]+ReentrantGate.depth+strings[22]+callerDepth, true);
                --ReentrantGate.depth;
                if (ReentrantGate.depth == 0) {
                    RuntimeLog.writeLogLine(null, null, strings[26]+callerDepth, true);
                    ReentrantGate.lock.stop();
                    RuntimeLog.writeLogLine(null, null, strings[9]+callerDepth, true);
                }
            }
            throw e;
        }
        // Same release steps as the failure path, taken after a normal return.
        synchronized (ReentrantGate.lock) {
            RuntimeLog.writeLogLine(null, null, strings[6]+ReentrantGate.depth+strings[22]+callerDepth, true);
            --ReentrantGate.depth;
            if (ReentrantGate.depth == 0) {
                RuntimeLog.writeLogLine(null, null, strings[17]+callerDepth, true);
                ReentrantGate.lock.stop();
                RuntimeLog.writeLogLine(null, null, strings[15]+callerDepth, true);
            }
        }
        return result;
    }
    
    /**
     * Enters the gate as {@link #runGuarded} does before its task, for a caller that leaves it
     * later with {@link #release()} on the gate returned.
     */
    public static ReentrantGate acquire() {
        final ReentrantGate gate = new ReentrantGate();
        if (ReentrantGate.debugEnabled) {
            return gate;
        }
        synchronized (ReentrantGate.lock) {
            if (ReentrantGate.depth == 0) {
                pollUntilTrue(ReentrantGate.lock);
            }
            ++ReentrantGate.depth;
        }
        gate.entered = true;
        return gate;
    }

    /**
     * Leaves the gate that {@link #acquire()} entered; the lock is given up when the last caller leaves.
     */
    public void release() {
        // Does nothing after a debug-mode acquire or a second release, so depth never goes below
        // what acquire added.
        if (!this.entered) {
            return;
        }
        this.entered = false;
        synchronized (ReentrantGate.lock) {
            --ReentrantGate.depth;
            if (ReentrantGate.depth == 0) {
                ReentrantGate.lock.stop();
            }
        }
    }

    public static void runLocked(final Runnable runnable) {
        // The Runnable is passed to runGuarded through RunnableTask2 and its result is ignored.
        runGuarded(new RunnableTask2(runnable));
    }
    
    public static String decrypt(final String encoded) {
        // Gives null for null input and when decryption fails; the failure is reported first.
        if (encoded == null) { return null; }
        try {
            return CipherUtils.decryptText(encoded, ReentrantGate.defaultKey);
        }
        catch (Exception e) {
            ErrorReporter3.reportError(e);
            return null;
        }
    }
    
    /**
     * Tries to start the lock up to AppConfig.settings.count() times. A null start stops the
     * retries at once, false sleeps and retries, and true succeeds. If every attempt gives false,
     * it throws a CodedException. A count of zero or less makes no attempt and returns null.
     */
    private static Boolean pollUntilTrue(final SingleInstanceLock lock) {
        final long callerDepth = ReentrantGate.instanceId;
        RuntimeLog.writeLogLine(null, null, strings[18]+ReentrantGate.depth+strings[22]+callerDepth, true);
        Boolean started = null;
        for (int count = AppConfig.settings.count(), pos = 0; pos < count; ++pos) {
            RuntimeLog.writeLogLine(null, null, strings[11]+ReentrantGate.depth+strings[22]+ReentrantGate.instanceId+strings[24]+pos, true);
            started = lock.start();
            if (started == null) {
                System.err.println(strings[7]);
                RuntimeLog.writeLogLine(null, null, strings[13]+ReentrantGate.depth+strings[22]+ReentrantGate.instanceId+strings[19], true);
                break;
            }
            if (!started) {
                final int delay = randomDelay();
                RuntimeLog.writeLogLine(null, null, strings[21]+ReentrantGate.depth+strings[22]+ReentrantGate.instanceId+strings[2]+delay+"", true);
                try {
                    Thread.sleep(delay);
                }
                catch (InterruptedException ex) {
                }
                continue;
            }
            RuntimeLog.writeLogLine(null, null, strings[21]+ReentrantGate.depth+strings[22]+ReentrantGate.instanceId+strings[27]+pos+strings[16], true);
            break;
        }
            if (started == null || started) {
                return started;
            }
            RuntimeLog.writeLogLine(null, null, strings[5]+ReentrantGate.instanceId, true);
            throw new CodedException(strings[4]);
    }
    
    private static int randomDelay() {
        // Math.random() * 6.0 truncates to 0 through 5, giving 5000 to 10000 ms; for example 0.5
        // gives (5 + 3) * 1000 = 8000.
        return (5 + (int)(Math.random() * 6.0)) * 1000;
    }
}
