package com.quarelia;

public class TextOption {
    public final boolean enabled;
    public final String key;
    public final String value;

    public TextOption(String str, String str2, boolean z) {
        this.key = str;
        this.value = str2;
        this.enabled = z;
    }

    public String getText() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
