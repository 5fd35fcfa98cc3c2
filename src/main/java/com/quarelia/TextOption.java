/*
 * Immutable option pairing a key with a display value and an enabled flag; `getText` and
 * `toString` both return the value, never the key.
 */
package com.quarelia;

public class TextOption {
    public final boolean enabled;
    public final String key;
    public final String value;

    public TextOption(String key, String value, boolean enabled) {
        this.key = key;
        this.value = value;
        this.enabled = enabled;
    }

    public String getText() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
