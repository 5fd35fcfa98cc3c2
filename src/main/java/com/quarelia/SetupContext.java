package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The context that a view is set up in ({@link AbstractView#applyTo}): the view installs its commands and
 * those of its renderer into it. It holds each command under its key.
 */
public class SetupContext {

    private final Map<Object, Object> commands = new LinkedHashMap<Object, Object>();

    /** Holds the command under its key; a later install under the same key takes its place. */
    public void install(Object key, Object command) {
        commands.put(key, command);
    }

    /** The command installed under the key, or null. */
    public Object getCommand(Object key) {
        return commands.get(key);
    }
}
