/*
 * Base for definitions that hold a process name, a path and an ExecutableId, with subclasses
 * supplying the command arrays and process creation. Equality and hashing use all three fields, so
 * two definitions with the same name, path and settings count as one in sets and maps.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ProcessAbortedException;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

public abstract class ScriptProcessDefinition<PROCESS extends ProcessTask, SCRIPT extends ReportGenerator, FILEMANAGER extends AbstractPipeline> {

    protected final String name;

    protected final String path;

    public final ExecutableId settings;

    public ScriptProcessDefinition(String processName, String processPath, ExecutableId settings) {
        this.name = processName;
        this.path = processPath;
        this.settings = settings;
    }

    public  abstract ProcessTask createProcess(FILEMANAGER inputState, Map<String, String> fs, boolean allowExperimental) throws ProcessAbortedException;

    public int [] getValues(){
        // Returns a copy, so callers that change the array leave settings.components untouched.
        return Arrays.copyOf(settings.components, settings.components.length);
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /** The text that tells this definition apart from the others, as equals() does: its name, path and version. */
    public String getKey() {
        // A null settings gives an empty version part, e.g. name run and path /bin/x give
        // run|/bin/x|.
        return name + "|" + path + "|" + (settings == null ? "" : settings.asDotString());
    }

    public abstract String[] commandFor(SCRIPT entry);

    public abstract String[] commandForArgument(String type);

    public abstract boolean isExecutable();

    public abstract boolean isInterpreted();

    protected String getDisplayPath() {
        // When the auto-update flag is on, the path is wrapped in double quotes, e.g. /opt/a b
        // becomes "/opt/a b".
        return com.quarelia.FeatureFlags2.isAutoUpdate() ? ("\"" + getPath() + "\"") : getPath();
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, path, settings);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ScriptProcessDefinition)) {
            return false;
        }

        ScriptProcessDefinition<?, ?, ?> anotherProcess = (ScriptProcessDefinition<?, ?, ?>) obj;
        return Objects.equals(name, anotherProcess.name) &&
                Objects.equals(path, anotherProcess.path) &&
                Objects.equals(settings, anotherProcess.settings);
    }

    public abstract String getCommandName();
    private static String[] messages;

    public static void setMessages(String[] messages) {
        // Stores the caller's array itself, so later changes to that array show through
        // getMessages.
        ScriptProcessDefinition.messages = messages;
    }

    static {
        // No code can set messages before this block runs, so the table starts as five null
        // entries.
        if (messages == null)
            setMessages(new String[5]);
    }

    public static String[] getMessages() {
        return messages;
    }
}
