/*
 * Wraps a message supplier handed to LazyString and records the construction time, so toString and
 * describe report the resolved message followed by the time elapsed since creation, while peek
 * returns only the message.
 */
package com.quarelia.util;

import java.util.function.Supplier;

public class Entry2
extends LazyString {

    private static final int[] KEY = {57, 125, 109, 91, 35, 24, 62};
    private static final String TEXT;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        // The guard skips the XOR loop when the array is empty, since a bare do-while would still
        // index position 0 and throw.
        if (chars.length > 0) do {
            chars[i] = (char) (chars[i] ^ (65 ^ KEY[i % 7]));
            i++;
        } while (i < chars.length);
        TEXT = new String(chars).intern();
    }

    private final long createdAt;

    Entry2(Supplier<String> message) {
        super(message);
        createdAt = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return describe();
    }

    public String describe() {
        // Get the underlying String
        String message = resolve();

        // Get the elapsed time
        long msAccumulatedDuration = System.currentTimeMillis() - createdAt;
        String s = SizeAndTimeFormatter.forUserLocale().formatDuration((double) msAccumulatedDuration);

        return message + TEXT + s + ")";
    }

    public String peek() {
        // Get the underlying String
        return resolve();
    }

}
