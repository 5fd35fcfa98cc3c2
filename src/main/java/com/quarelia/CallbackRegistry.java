/*
 * Keeps one process-wide registry of RestCallbacks keyed by each callback's name, which the code
 * treats as a path prefix. register rejects a name that is a prefix of any registered name, or
 * that has one as its prefix, so findByPrefix maps a request path to a single owning entry when
 * registrations happen one at a time. unregister removes an entry only for the exact instance that
 * registered it. getInstance creates the registry lazily, and error text comes from the messages
 * table filled in the static initializer.
 */
package com.quarelia;

import java.util.Collection;
import java.util.Map;

public class CallbackRegistry
{
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile CallbackRegistry instance;
    private final Map<String, RestCallbacks> entries = new com.quarelia.util.StrictConcurrentHashMap<String, RestCallbacks>();
    static final boolean assertionsDisabled = !CallbackRegistry.class.desiredAssertionStatus();
    private static final String[] messages;

    // Unpacks the messages from two tables of length-prefixed masked chunks.
    static {
        String[] strings = new String[4];
        int count = 0;
        String string = "";
        int packedLength = "".length();
        int chunkLength = 50;
        int pos = -1;
        if (string.length() > 0) do {
            pos++;
            strings[count++] = decode(string.substring(pos, pos + chunkLength), 33);
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = string.charAt(pos);
            }
        } while (pos < packedLength);
        string = "";
        packedLength = "".length();
        chunkLength = 46;
        pos = -1;
        do {
            pos++;
            strings[count++] = decode(string.substring(pos, pos + chunkLength), 101);
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = string.charAt(pos);
            }
        } while (pos < packedLength);
        messages = strings;
        instance = null;
    }

    /**
     * Each character is XORed with key combined with a mask picked by position modulo 7, so the
     * two tables above, decoded with keys 33 and 101, use different streams.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int j = 0;
        do {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 93;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 115;
                    break;
                case 4:
                    mask = 98;
                    break;
                case 5:
                    mask = 42;
                    break;
                default:
                    mask = 60;
                    break;
            }
            chars[j] = (char) (chars[j] ^ (key ^ mask));
            j++;
        } while (j < chars.length);
        return new String(chars).intern();
    }

    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    private CallbackRegistry() {
    }

    public void register(RestCallbacks cb) {
        String string = cb.getName();
        // Equal names also fail here, since a string starts with itself; the putIfAbsent check
        // still catches a name inserted between this scan and the put.
        this.checkConflict(string);
        if (this.entries.putIfAbsent(string, cb) != null) {
            throw new IllegalStateException(messages[0] + string);
        }
    }

    public void unregister(RestCallbacks cb) {
        String string = cb.getName();
        RestCallbacks restCallbacks = this.entries.get(string);
        // Comparison is by identity: a different instance with the same name, or a name never
        // registered (get gives null), throws instead of removing.
        if (restCallbacks != cb) {
            throw new IllegalStateException(messages[1] + string);
        }
        this.entries.remove(string);
    }

    public RestCallbacks lookup(String name) {
        return this.entries.get(name);
    }

    public Collection<RestCallbacks> getAll() {
        return this.entries.values();
    }

    public RestCallbacks findByPrefix(String path) {
        // A key matches when the path begins with it, e.g. key "/api/orders" matches path
        // "/api/orders/7/items"; null means no registered prefix covers the path.
        String string = this.entries.keySet().stream().filter(s -> path.startsWith(s)).findAny().orElse(null);
        if (string == null) {
            return null;
        }
        RestCallbacks restCallbacks = this.entries.get(string);
        // The second read can miss if the entry was unregistered after the key scan; this check
        // runs only when assertions are enabled for the class.
        if (!assertionsDisabled && restCallbacks == null) {
            throw new AssertionError();
        }
        return restCallbacks;
    }

    private void checkConflict(String newExtNamePathPrefix) {
        this.entries.keySet().forEach(existingExtNamePathPrefix -> {
            if (newExtNamePathPrefix.startsWith(existingExtNamePathPrefix) || existingExtNamePathPrefix.startsWith(newExtNamePathPrefix)) {
                throw new IllegalStateException(messages[2] + newExtNamePathPrefix + messages[3] + existingExtNamePathPrefix);
            }
        });
    }
}
