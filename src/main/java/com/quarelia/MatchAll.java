/*
 * Stands for the scope that accepts every node: contains and anyTrue always answer true. The with,
 * and, and copy methods all return this same instance, so combining it with anything leaves it
 * unchanged. Equality is by identity, with a fixed hash code of zero.
 */
package com.quarelia;

/**
 * A {@link Scope2} which matches everything.
 */
class MatchAll extends Scope2 {

    private static final String[] STRINGS;

    static {
        String[] strings = new String[2];
        decode(strings, 0, "", 11, 39);
        STRINGS = strings;
    }

    @Override
    public boolean contains(Node key) { return true; }

    @Override
    Scope2 with(Node key) { return this; }

    @Override
    public Scope2 and(Scope2 other) { return this; }

    /**
     * Always false: a scope that matches everything also matches values outside any supplied list,
     * so it never matches exactly those values.
     */
    @Override
    public boolean containsAll(Node... keys) { return false; }

    @Override
    public boolean equals(Object obj) { return obj == this; }

    /**
     * The constant hash stays consistent with identity equality.
     */
    @Override
    public int hashCode() { return 0; }

    @Override
    public String toString() { return STRINGS[0]; }

    @Override
    public void print(String indent) {
        System.err.println(indent + STRINGS[1]);
    }

    @Override
    public Scope2 copy() { return this; }

    @Override
    public boolean anyTrue() { return true; }

    @Override
    public String describe() {
        return null;
    }

    /**
     * Decodes the length-prefixed chunks of {@code data} into {@code out}, starting at {@code index},
     * and returns the index after the last one written.
     */
    private static int decode(String[] out, int index, String data, int length, int seed) {
        int pos = -1;
        // Empty data writes nothing and returns the starting index.
        if (data.length() == 0) return index;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (seed ^ mask(j % 7)));
            }
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
        }
    }

    /**
     * Gives decode its per-position key values, chosen by j % 7.
     */
    private static int mask(int slot) {
        switch (slot) {
            case 0:
                return 43;
            case 1:
                return 1;
            case 2:
                return 104;
            case 3:
                return 101;
            case 4:
                return 95;
            case 5:
                return 14;
            default:
                return 75;
        }
    }
}
