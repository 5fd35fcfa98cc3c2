package com.quarelia;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import com.quarelia.util.BaseTask;
import com.quarelia.util.GuardException;
import com.quarelia.util.WrappedException;

/**
 * What the script functions need of the script engine: whether one can be had on this runtime, a new engine, the
 * evaluation of a script with a timeout, and the line of the script that an error points at.
 */
public final class ScriptSupport {

    /** Control-flow marker that {@link ScriptEngineHolder} reads; nothing sets it, so a compiled script's result stands. */
    private static int[] flags;

    /** Whether an engine could be made; null until first asked. */
    private static Boolean available;

    private ScriptSupport() {
    }

    /** Whether scripts can run here: the script engine can be made on this Java runtime (asked once). */
    public static synchronized boolean isStrict() {
        if (available == null) {
            try {
                available = Boolean.valueOf(ScriptEngineHelper.getEngine() != null);
            } catch (IllegalStateException e) {
                available = Boolean.FALSE;
            }
        }
        return available.booleanValue();
    }

    /** The message of a script function that cannot run because no engine can be made (see {@link #isStrict()}). */
    public static String getFailMessage() {
        return "Scripts cannot run: no JavaScript engine is available on Java " + System.getProperty("java.version") + ".";
    }

    /** A new script engine. */
    public static ScriptEngine createEngine() {
        return ScriptEngineHelper.getEngine();
    }

    static int[] flags() {
        return flags;
    }

    /** Whether the value is the engine's "undefined" (a script that gives no value). */
    public static boolean isUndefined(Object value) {
        return value != null && value.getClass().getSimpleName().equals("Undefined");
    }

    /**
     * Evaluates the script in the holder's engine, under the caller's name, waiting at most the timeout; a script that
     * runs longer is given up with a GuardException.
     */
    public static Object evaluateScript(final String script, int timeoutMillis, final ScriptEngineHolder holder,
            final ScriptContext context, final String caller, Object owner) throws GuardException, ScriptException {
        BaseTask<Object, ScriptException> task = new BaseTask<Object, ScriptException>(caller) {
            @Override
            protected Object compute() throws ScriptException {
                return holder.evaluate(script, context, caller);
            }
        };
        return task.runWithTimeout(timeoutMillis);
    }

    /** The line of the script that the error points at, trimmed; null where the error names no line of it. */
    public static String formatError(String script, ScriptException reason) {
        int line = reason.getLineNumber();
        if (script == null || line < 1) {
            return null;
        }
        String[] lines = script.split("\r\n|\r|\n", -1);
        return line <= lines.length ? lines[line - 1].trim() : null;
    }
}
