package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;

/** A group of commands held by key, that installs them all into a view's {@link SetupContext}. */
public class CommandSet
{
    private final Map<Object, Object> commands = new LinkedHashMap<Object, Object>();

    public void register(Object key, Object command)
    {
        commands.put(key, command);
    }

    public void install(SetupContext c)
    {
        for (Map.Entry<Object, Object> e : commands.entrySet())
        {
            c.install(e.getKey(), e.getValue());
        }
    }
}
