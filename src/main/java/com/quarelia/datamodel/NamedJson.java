/*
 * Stores a name and the JSON text of a deep copy of the given object, with that name added as an
 * extra string property.
 */
package com.quarelia.datamodel;

import com.google.gson.JsonObject;

/**
 * JSON string with associated name.
 */
public final class NamedJson {

    /**
     * Computed once at class load through unmask.
     */
    private static final String NAME_KEY = unmask("", 125);

    public final String name;
    public final String json;

    public NamedJson(String name, JsonObject json) {
        this.name = name;

        // Copying first keeps addProperty from changing the caller's JsonObject.
        JsonObject jsonCopy = json.deepCopy();
        jsonCopy.addProperty(NAME_KEY, name);

        this.json = jsonCopy.toString();
    }

    private static String unmask(String masked, int key) {
        char[] chars = masked.toCharArray();
        int index = 0;
        // The length check stops the do-while from indexing into an empty array.
        if (chars.length > 0) do {
            // XORs each char with the key and with a position mask that repeats every seven chars.
            chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0: return 99;
            case 1: return 76;
            case 2: return 62;
            case 3: return 106;
            case 4: return 28;
            case 5: return 99;
            default: return 66;
        }
    }

}
