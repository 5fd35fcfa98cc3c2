package com.quarelia;

import java.util.HashMap;
import java.util.Map;

/**
 * A pool of strings: equal strings given to {@link #intern(String)} come back as one shared instance,
 * so that the columns built with one pool hold each distinct text once.
 */
public class ConnectionSettings2
{
    private final Map<String, String> pool = new HashMap<>();

    public String intern(String text)
    {
        if (text == null)
            return null;
        String shared = pool.putIfAbsent(text, text);
        return shared == null ? text : shared;
    }
}
