package com.quarelia.util;

import com.quarelia.DebugFlags3;
import java.io.InterruptedIOException;
import java.io.PrintStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.channels.ClosedByInterruptException;
import java.sql.SQLException;
import java.util.HashSet;

/**
 * Debug aids that force an error as soon as an undesirable
 * situation has been detected.
 */
public class Errors {

    static final Throttle fallbackContext;

    /**
     * When checks are enabled, throws unless the current stack contains the
     * marker frame, in which case the current stack is dumped instead.
     * @throws Diagnostics2 Indicates that a potential stall was detected.
     */
    public static void enforceNoStall() throws Diagnostics2 {
        if (isEnabled()) {
            if (!isInStack())
                throw new Diagnostics2(messages[2]);
            dumpTrace();
        }
    }

    /**
     * Ticks the context of the current thread; on other threads falls back
     * to {@link #enforceNoStall()}.
     */
    public static void resetContext() {
        Thread thread = Thread.currentThread();
        if (thread instanceof ManagedThread)
            ((ManagedThread) thread).monitor.tick();
        else if (EdtUtil.matchesEdt(thread))
            fallbackContext.tick();
        else
            enforceNoStall();
    }

    /**
     * @return A block for this thread.
     */
    public static Throttle currentContext() {
        Thread thread = Thread.currentThread();
        if (thread instanceof ManagedThread)
            return ((ManagedThread) thread).monitor;
        if (EdtUtil.matchesEdt(thread))
            return fallbackContext;
        return new Throttle();
    }

    public static boolean isSuspended() {
        return EventTicket.isSet();
    }


    /**
     * @return True when the event ticket is ready.
     */
    public static boolean isEnabled() {
        return EventTicket.isReady();
    }

    /**
     * Fires the event ticket.
     */
    public static void reset() {
        EventTicket.fire();
    }


    /**
     * Rethrows thread deaths and diagnostics; when checks are enabled, logs
     * the problem and throws.
     * @param e May be an exception or an error.
     */
    public static void handleError(Throwable e) throws Diagnostics2 {
        if (e instanceof ThreadDeath)
            throw (ThreadDeath) e;
        if (e instanceof Diagnostics2)
            throw (Diagnostics2) e;
        if (!isEnabled())
            return;
        logError(e);
        throw new Diagnostics2(messages[5]);
    }

    static void logError(Throwable e) {
        String v = Diagnostics2.getDefaultMessage();
        if (e != null && !(e instanceof Diagnostics2))  {
            if (e instanceof SocketException)
                return;
            if (e instanceof SQLException)
                return;
            if (e instanceof StackOverflowError) {
                String stack = ScreenDevices.stackTraceOf(e);
                if (stack.indexOf(messages[1]) >= 0) {
                    System.err.println(messages[10]);
                    if (v != null)
                        return;
                }
            }
            ErrorReport.report(e, messages[9]);
        }
    }

    /**
     * Throws the interruption repackaged by {@link #wrapError(Throwable)}.
     *
     * @param e
     * @return never returns normally.
     */
    /**
     * Answers the failed read or write as an unchecked exception to throw.
     */
    public static java.io.UncheckedIOException unchecked(java.io.IOException e) {
        return new java.io.UncheckedIOException(e);
    }

    public static Diagnostics2 toUnchecked(InterruptedException e) {
        throw wrapError(e);
    }

    /**
     * Throws an interruption, repackaged by {@link #wrapError(Throwable)}, where the current thread was
     * interrupted: its task was cancelled.
     */
    /**
     * Reports that the caller came upon a state that it did not expect, with the stack that led there.
     */
    public static void reportUnexpected() {
        ErrorReporter2.reportUnexpected(new IllegalStateException());
    }

    /**
     * Reports the problem with its detail, as {@link ErrorReporter2#report(Object, Object)}.
     */
    public static void report(final String title, final String detail) {
        ErrorReporter2.report(title, detail);
    }

    /**
     * Marks a place where a stall may have happened: checked as {@link #enforceNoStall()}.
     * @throws Diagnostics2 Indicates that a potential stall was detected.
     */
    public static void possibleStall() throws Diagnostics2 {
        enforceNoStall();
    }

    /**
     * @return True where the current thread was interrupted: its task was cancelled (what {@link #checkCancelled()} throws on).
     */
    public static boolean isCancelled() {
        return Thread.currentThread().isInterrupted();
    }

    public static void checkCancelled() {
        if (Thread.interrupted()) {
            throw toUnchecked(new InterruptedException());
        }
    }

    private static Diagnostics2 wrapError(Throwable e) {
        if (isInStack()) {
            System.err.println(messages[3]);
            e.printStackTrace();
            Thread.dumpStack();
            System.err.println(messages[8]);
            ErrorReport.print((Object) messages[11]);
            return null;
        }
        return new Diagnostics2(messages[12], e);
    }


    /**
     * Rethrows the given throwable after repackaging interruptions.
     *
     * @param t to be thrown.
     */
    public static <T extends Throwable> Diagnostics2 sneakyThrow(final T t) throws T {
        rethrowInterrupt(t);
        throw t;
    }

    /**
     * If the exception indicates an interruption, throws it repackaged.
     * @param e any throwable.
     */
    public static void rethrowInterrupt(Throwable e)  {
        if (isInterruption(e))
            throw wrapError(e);
    }

    /**
     * @param e any throwable.
     * @return True when this exception indicates an interruption.
     */
    public static boolean isInterruption(final Throwable e) {
        if (e instanceof InterruptedException
                || e instanceof Diagnostics2
                || e instanceof ClosedByInterruptException)
            return true;
        if (e instanceof InterruptedIOException
                && !(e instanceof SocketTimeoutException))
           return true;
        return false;
    }


    static void dumpTrace() {
        PrintStream err = System.err;
        String[] msgs = messages;
        err.println(msgs[6]);
        Thread.dumpStack();
        System.err.println(msgs[7]);
    }

    /**
     * @return True if the current stack contains a frame with the marker method name.
     */
    /** Whether the current code may stall: checks are off, or the current stack holds the marker frame. */
    public static boolean canStall() {
        return !isEnabled() || isInStack();
    }

    public static boolean isInStack() {
        StackTraceElement[] elements = StackTraceDumps.currentStackTrace();
        for (StackTraceElement e: elements) {
            String m = e.getMethodName();
            if (m != null && m.equals(messages[0]))
                return true;
        }
        return false;
    }

    /**
     * When the debug flags are active and the gate is closed, dumps the stack
     * if the marker frame is present.
     */
    public static void checkSafe() {
        if (DebugFlags3.isActive() && !Gate.isOpen()) {
            dumpStackIfNeeded();
        }
    }

    private static void dumpStackIfNeeded() {
        if (isInStack()) {
            System.err.println(messages[4]);
            Thread.dumpStack();
        }
    }

    public static Double safeDivide(Number a, Number b) {
        if (a==null || b==null)
            return null;
        double da = a.doubleValue();
        double db = b.doubleValue();
        if (!Double.isFinite(da) || !Double.isFinite(db))
            return null;
        if (da < 0 || db < 0)
            return null;
        if (db==0)
            return 1.0;
        if (da==0)
            return 0.0;
        if (da >= db)
            return 1.0;
        return da/db;
    }

    private static int[] counters;

    public static void setCounters(int[] counters2) {
        counters = counters2;
    }

    public static int[] getCounters() {
        return counters;
    }

    public static final boolean DEBUG = false;

    public static final HashSet<String> seenNames;
    private static final String[] messages;

    static {
        String[] decoded = new String[13];
        int[] initialCounters = new int[2];
        int count = 0;
        setCounters(initialCounters);
        // Each packed chunk is followed by the length of the next one.
        String packed = "";
        int length = "".length();
        char chunkLength = '\b';
        int pos = -1;
        while (!packed.isEmpty()) {
            pos++;
            decoded[count++] = decode(packed.substring(pos, pos + chunkLength), 27);
            if ((pos += chunkLength) < length) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        packed = "";
        length = "".length();
        chunkLength = '\u001a';
        pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            decoded[count++] = decode(packed.substring(pos, pos + chunkLength), 93);
            if ((pos += chunkLength) < length) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        messages = decoded;
        fallbackContext = new Throttle();
        seenNames = new HashSet<>();
    }

    /**
     * Decodes one packed string chunk.
     */
    private static String decode(String chunk, int salt) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 25;
                    break;
                case 4:
                    key = 115;
                    break;
                case 5:
                    key = 96;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (salt ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
