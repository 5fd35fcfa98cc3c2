/*
 * An ObjectFilter whose matches method returns true for any predicate, so it filters nothing out.
 * The static initializer builds the display text by an XOR pass over characters, then creates the
 * one shared instance that callers reach through ACCEPT_ALL. toString returns that text.
 */
package com.quarelia;

import java.util.function.Predicate;

public class AcceptAllFilter extends ObjectFilter {

    private static final String name;

    public static final AcceptAllFilter ACCEPT_ALL;

    static {
        // Decodes the stored display text.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            // The mask repeats every 7 characters, and each character is XORed with 42 XOR the
            // mask.
            switch(index % 7) {
                case 0:
                    mask = 106;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 23;
                    break;
                case 4:
                    mask = 124;
                    break;
                case 5:
                    mask = 73;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[index] = (char)(chars[index] ^ (42 ^ mask));
            index++;
        } while(index < chars.length);
        name = new String(chars).intern();
        ACCEPT_ALL = new AcceptAllFilter();
    }

    /**
     * The private constructor keeps ACCEPT_ALL as the only instance.
     */
    private AcceptAllFilter() {}

    @Override
    public boolean matches(Predicate<Object> filterer) {
        return true;
    }

    @Override
    public String toString() {
        return AcceptAllFilter.name;
    }
}
