package com.quarelia;

import java.util.Objects;

import javax.script.ScriptException;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Task5;

/**
 * Base class for scripts run on a {@link ScriptWorker}.
 *
 * {@link #rollback()} starts a new worker and {@link #commit()} stops it.
 */
public abstract class ScriptRunner implements ScriptCallback, Transactional {

    private final String name;
    private final int timeout;

    private final BaseView owner;
    private final com.quarelia.util.res.Resource context;
    protected volatile ScriptWorker worker;  // when non-null then a command is executing
    private ChangeListener2 listener;

    public ScriptRunner(String name, int timeout, com.quarelia.util.res.Resource context, final BaseView owner) {
        this.name = name;
        this.timeout = timeout;
        this.owner = Objects.requireNonNull(owner);
        final boolean release = isReleaseMode();
        this.context = context;
        if (!release) {
            Bean.init(new String[2]);
        }
    }

    @Override
    public com.quarelia.util.res.Resource getContext() {
        return context;
    }

    @Override
    public void awaitResult() throws ScriptException {
        worker.await();
    }

    @Override
    public void onResult(ChangeListener2 rr) {
        listener = rr;
    }

    @Override
    public void onCancel() {
        listener = null;
    }

    @Override
    public BaseView getOwner() {
        return owner;
    }

    /** Whether a command runs, on a worker (see {@link #isActive()}). */
    @Override
    public boolean isAlive() {
        return isActive();
    }

    /** Waits until the command that runs now, if any, has finished. */
    @Override
    public void flush() throws ScriptException {
        final ScriptWorker current = worker;
        if (current != null)
            current.await();
    }

    /** Whether the drivers log their calls: while a listener takes the messages, or in debug mode. */
    @Override
    public boolean isLoggingEnabled() {
        return listener != null || isDebugMode();
    }

    @Override
    public boolean isActive() {
        return worker != null;
    }

    @Override
    public void rollback() {
        final boolean debugMode = isDebugMode();
        worker = new ScriptWorker(this, name, context, timeout);
        worker.start();
        if (Bean.getRegistryInstance() == null)
            setDebugMode(!debugMode);
    }

    /**
     * Stops the current worker, if any.
     */
    @Override
    public void commit() {
        if (worker != null)
            worker.stop();
    }

    /**
     * Logs the component of the given record.
     */
    public void onComponent(ActionRecord target) {
        String id = target.component;
        log(w(0) + id, true);
    }


    protected abstract void onFailure();

    /**
     * Passes the message to the listener, if any; otherwise prints and reports it
     * (in debug mode it does all of these).
     */
    public final void log(String msg, boolean b) {
        final boolean verbose = isDebugMode();
        if (listener != null) {
            listener.onChanged(msg, b);
            if (!verbose)
                return;
        }
        if (ErrorReporter2.isEnabled()) {
            System.err.println(w(1) + msg + w(2) + b);
            if (!verbose)
                return;
        }
        ErrorReporter2.report((Object) msg);
    }

    /**
     * Result of the script.
     *
     * @param error null on success
     */
    @Override
    public final void onFailure(Object msg, Exception error) {
       final boolean release = isReleaseMode();
        if (worker == null) {
            // no script running
            return;
        }

        if (error != null && shouldStop(error)) {
            worker = null;
            return;
        }

        if (error != null) {
            // There was an error, not the result
            onFailure();
            handleError(error);
            if (!release) {
                onResult(msg);
            }
        } else {
            // wrap up successfully
            onResult(msg);
        }
        worker = null;
        commit();
    }

    ///@return true to drop the error without handling it
    protected boolean shouldStop(Exception error) {
        return false;
    }

    protected void handleError(Exception error) {
        final boolean release = isReleaseMode();
        final ErrorInfo ei = ErrorInfo.of(error);
        if (ei != null) {
            System.err.println(ei.getText());  // handle as a warning
            if (release)
                return;
        }
        ErrorReporter2.report(error);
    }


    protected void onResult(Object result) {
    }

    @Override
    public abstract void run(ActionRecord[] tr, Integer logPos) throws ScriptException;

    @Override
    public abstract <T> T execute(Task5<T, ScriptException> task) throws ScriptException;

    @Override
    public abstract boolean isReady();

//region Static resources

    private static final String[] UU;

    static {
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char segmentLength = '&';
        int offset = -1;
        setDebugMode(false);
        // each segment is XOR-ed with 13 and a key that cycles every 7 characters;
        // the character after a segment holds the length of the next one
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 67;
                        break;
                    case 3:
                        mask = 44;
                        break;
                    case 4:
                        mask = 48;
                        break;
                    case 5:
                        mask = 85;
                        break;
                    default:
                        mask = 81;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (13 ^ mask));
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        UU = strings;
    }

    private static String w(int n) {
        return UU[n];
    }

    private static boolean debugMode;


    public static void setDebugMode(boolean debugMode) {
        ScriptRunner.debugMode = debugMode;
    }


    public static boolean isDebugMode() {
        return debugMode;
    }


    public static boolean isReleaseMode() {
        return !isDebugMode();
    }

//endregion
}
