/*
 * Holds a two-level map from a language key to an id to a StringEntry with primary and optional
 * secondary text. The map is parsed from JSON with Gson, either through load, which replaces it,
 * or lazily on first lookup from a classpath resource. getPrimary, getSecondary and getEntries all
 * read through table(). A missing resource or any read or parse failure is printed to standard
 * error and yields an empty table, which then stays cached.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarelia.bean.BeanFlags;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Table of language-keyed strings, loaded from a JSON resource.
 *
 * Each key maps to a primary and an optional secondary string. In the JSON an entry is either a plain string, or an object with {@code ""} (primary)
 * and {@code ""} (secondary) fields.
 */
public final class StringTable {

    /**
     * Set from the message table when the class is initialized.
     */
    static final String key;

    /**
     * Lazily-loaded cache: language -> (id -> entry).
     */
    private static volatile Map<String, Map<String, StringEntry>> cache;

    private StringTable() {
    }

    /**
     * Loads the table from a raw JSON document, replacing the cache.
     */
    public static void load(String json) {
        // Parsing finishes before the assignment, so a malformed document throws and leaves the
        // previous cache in place.
        cache = parse2(json);
    }

    /**
     * Returns the primary string for {@code id}, or null if absent.
     */
    public static String getPrimary(String key, String id) {
        Map<String, Map<String, StringEntry>> map2 = table();
        // A missing language and a missing id both lead to a null result.
        Map<String, StringEntry> map = map2.get(key);
        StringEntry e = map == null ? null : map.get(id);
        return e == null ? null : e.primary;
    }

    /**
     * Returns the secondary string for {@code id}, or null if absent.
     */
    public static String getSecondary(String key, String id) {
        Map<String, Map<String, StringEntry>> map2 = table();
        Map<String, StringEntry> map = map2.get(key);
        StringEntry e = map == null ? null : map.get(id);
        return e == null ? null : e.secondary;
    }

    /**
     * Returns a map of id -> primary text for the given {@code key}, or an empty map if the key is absent. Preserves JSON insertion order.
     */
    public static Map<String, String> getEntries(String key) {
        String[] flags = BeanFlags.current();
        Map<String, Map<String, StringEntry>> map2 = table();
        Map<String, StringEntry> map = map2.get(key);
        if (map == null) {
            // A missing key returns the immutable empty map, whereas a found key gets a new
            // LinkedHashMap copy that callers may change without touching the cache.
            return Collections.emptyMap();
        }
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, StringEntry> e : map.entrySet()) {
            out.put(e.getKey(), e.getValue().primary);
            if (flags != null) {
                break;
            }
        }
        return out;
    }

    private static Map<String, Map<String, StringEntry>> table() {
        // Double-checked locking: the volatile read avoids taking the lock once a table exists,
        // and the second check inside the lock keeps two threads from both loading the resource.
        Map<String, Map<String, StringEntry>> map = cache;
        if (map == null) {
            synchronized (StringTable.class) {
                if (cache == null) {
                    cache = readTable();
                }
                // Re-reading inside the lock also picks up a table stored by load or by another
                // thread.
                map = cache;
            }
        }
        return map;
    }

    private static Map<String, Map<String, StringEntry>> readTable() {
        try {
            ClassLoader classLoader = StringTable.class.getClassLoader();
            // The resource name comes from the message table.
            String resource = strings[3];
            try (InputStream in = classLoader.getResourceAsStream(resource)) {
                if (in == null) {
                    System.err.println(strings[0]);
                    return Collections.emptyMap();
                }
                // Reads the whole resource as UTF-8 before parsing, and try-with-resources closes
                // the stream afterwards.
                return parse2(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any exception, parse errors included, is printed with a prefix and replaced by an
            // empty table.
            System.err.println(strings[1] + e);
            return Collections.emptyMap();
        }
    }

    static Map<String, Map<String, StringEntry>> parse2(String json) {
        // The root must be a JSON object whose values are objects too; getAsJsonObject throws
        // IllegalStateException otherwise, and readTable turns that into an empty table.
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        Map<String, Map<String, StringEntry>> table;
        table = new LinkedHashMap<>();
        String[] strings = BeanFlags.current();
        for (Map.Entry<String, JsonElement> language : root.entrySet()) {
            JsonObject entries = language.getValue().getAsJsonObject();
            Map<String, StringEntry> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : entries.entrySet()) {
                JsonElement value = e.getValue();
                // An object value becomes an entry only when it has the primary field, and its
                // secondary is null when that field is missing.
                if (value.isJsonObject()) {
                    JsonObject obj = value.getAsJsonObject();
                    String primary = obj.has("") ? obj.get("").getAsString() : null;
                    String secondary = obj.has("") ? obj.get("").getAsString() : null;
                    if (primary != null) {
                        map.put(e.getKey(), new StringEntry(primary, secondary));
                    }
                    if (strings == null) {
                        continue;
                    }
                }
                // A plain string value becomes an entry with no secondary text.
                map.put(e.getKey(), new StringEntry(value.getAsString(), null));
                if (strings != null) {
                    break;
                }
            }
            // Both levels are LinkedHashMaps, so languages and ids keep their JSON order.
            table.put(language.getKey(), map);
            if (strings != null) {
                break;
            }
        }
        return table;
    }

    static StringEntry lookup(Map<String, Map<String, StringEntry>> table, String language, String id) {
        // Performs the same two-level lookup as getPrimary, but on a given table instead of the
        // cache, and returns the whole entry.
        Map<String, StringEntry> map = table.get(language);
        return map == null ? null : map.get(id);
    }

    private static final String[] strings;

    static {
        // Fills the four-entry message table by XORing each segment's characters with a key and a
        // mask. Segment lengths are read from the data, a second source with its own key is
        // processed after the first, and the field key then takes entry 2.
        String[] ss = new String[4];
        int i = 0;
        String s = "";
        int n = s.length();
        char c = '\u009a';
        int pos = -1;
        int xorKey = 2;
        int mode = -1;
        pos++;
        if (n != 0) for (String part = s.substring(pos, pos + c);;) {
            char[] chars = part.toCharArray();
            int j = 0;
            // Each character is XORed with the key and a mask repeating every 7 characters
            do {
                int mask;
                switch (j % 7) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 85;
                    break;
                case 4:
                    mask = 69;
                    break;
                case 5:
                    mask = 32;
                    break;
                default:
                    mask = 64;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
                j++;
            } while (j < chars.length);
            ss[i++] = new String(chars).intern();
            pos += c;
            if (pos < n) {
                c = s.charAt(pos);
                xorKey = mode == 0 ? 72 : 2;
            } else if (mode == 0) {
                break;
            } else {
                s = "";
                n = s.length();
                c = '\u001d';
                pos = -1;
                xorKey = 72;
                mode = 0;
            }
            pos++;
            part = s.substring(pos, pos + c);
        }
        strings = ss;
        key = strings[2];
    }
}
