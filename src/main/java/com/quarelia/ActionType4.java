package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.util.WrappedException;

public class ActionType4
{
    public static float type;

    /**
     * The entry of the language menu that stands for "no language chosen" (ProxyLanguageMenu): the language detected
     * on this machine, which holds while the document stores none.
     */
    public static String getDefault()
    {
        return ProxyConfig.getDetectedValue();
    }

    /** The label of the {@link #getDefault()} entry: the detected language itself, as the menu shows it. */
    public static String getLabel()
    {
        return getDefault();
    }

    /**
     * A script's call on the event thread (ScriptRunner2.execute) goes on only while the script runs: where its
     * worker was stopped (ScriptWorker.stop interrupts the script's thread), the call ends with a WrappedException,
     * which {@link #toScriptException()} turns into the script's error.
     */
    public static void enterScope()
    {
        if (Thread.currentThread().isInterrupted())
        {
            throw new WrappedException();
        }
    }

    /** The error of a script whose call on the event thread was aborted (see {@link #enterScope()}). */
    public static ScriptException toScriptException()
    {
        return new ScriptException(new InterruptedException());
    }
}
