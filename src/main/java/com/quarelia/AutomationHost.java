package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.util.Task5;
import com.quarelia.util.res.Resource;

/**
 * What runs a script (a {@link ScriptRunner}) offers the script's drivers ({@link AbstractScriptDriver}): the folder
 * of its resources, the view that it works on, and the running of tasks and recorded actions in it.
 */
public interface AutomationHost
{
    /** The folder that the script's resources are read from. */
    Resource getContext();

    /** The view that the script works on. */
    BaseView getOwner();

    /** Waits until the command that runs now has finished. */
    void awaitResult() throws ScriptException;

    /** Plays the recorded actions; a null timeout leaves the host's own. */
    void run(ActionRecord[] actions, Integer timeout) throws ScriptException;

    /** Runs the task where the host runs its work and hands back its result. */
    <T> T execute(Task5<T, ScriptException> task) throws ScriptException;

    /** Whether the task can be run at once. */
    boolean isReady();

    void flush() throws ScriptException;

    boolean isAlive();

    boolean isLoggingEnabled();

    /** The folder of the script's resources under the drivers' name (see {@link #getContext()}). */
    default Resource getFolder()
    {
        return getContext();
    }

    /** The view that the script works on under the drivers' name (see {@link #getOwner()}). */
    default BaseView getView()
    {
        return getOwner();
    }
}
