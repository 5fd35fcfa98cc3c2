/*
 * Holds a static ChoicePreference and a static current holder. getName refuses to answer while
 * current is null, and otherwise returns the value of the shared context, not anything taken from
 * current.
 */
package com.quarelia;

import java.util.Set;

public abstract class ContextHolder
{
    protected static ChoicePreference context;
    public static ContextHolder current = null;
    public final String getName()
    {
        if (current == null)
            throw new IllegalStateException(message);
        return context.getValue();
    }

    public abstract void apply(Set<Rule> rules);

    public static ChoicePreference getContext()
    {
        return context;
    }

    private static final String message = decode("");

    // Restores an encoded string constant.
    private static String decode(String encoded)
    {
        if (encoded.isEmpty()) return encoded;
        // Restores a constant by XORing each character with a fixed value and a key entry cycling
        // every 7 positions, then interning it.
        int[] key = {74, 43, 72, 50, 117, 81, 81};
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            chars[i] = (char) (chars[i] ^ (96 ^ key[i % 7]));
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }
}
