package com.quarelia;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The conversation the assistant holds now: the copy of the chat session that SessionManager handed out last (whose
 * cached exchanges a debug replay reads), and the flags, values and request options set on a session copy.
 */
final class CurrentConversation
{
    private static volatile ChatSession session;
    private static final Map<ChatSession, Map<String, Object>> settings =
        Collections.synchronizedMap(new IdentityHashMap<ChatSession, Map<String, Object>>());
    private static final Map<ChatSession, ApiRequest> options =
        Collections.synchronizedMap(new IdentityHashMap<ChatSession, ApiRequest>());

    private CurrentConversation()
    {
    }

    /** Makes the session copy the current conversation, and hands it back. */
    static ChatSession current(ChatSession copy)
    {
        session = copy;
        return copy;
    }

    /** The current conversation, or null while there is none. */
    static ChatSession getSession()
    {
        return session;
    }

    static void setFlag(ChatSession target, String key, boolean value)
    {
        put(target, key, Boolean.valueOf(value));
    }

    static void setValue(ChatSession target, String key, String value)
    {
        put(target, key, value);
    }

    static void setOptions(ChatSession target, ApiRequest requestOptions)
    {
        if (target != null)
        {
            options.put(target, requestOptions);
        }
    }

    static void put(ChatSession target, String key, Object value)
    {
        if (target == null)
        {
            return;
        }
        synchronized (settings)
        {
            Map<String, Object> values = settings.get(target);
            if (values == null)
            {
                values = new LinkedHashMap<String, Object>();
                settings.put(target, values);
            }
            values.put(key, value);
        }
    }
}
