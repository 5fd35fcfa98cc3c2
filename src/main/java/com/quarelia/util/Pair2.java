/*
 * Pairs a key with a value whose identity depends on the key alone: hashCode and equals consult
 * only first, so second never affects hashing or equality, while toString shows both around a
 * separator computed once in the static block.
 */
package com.quarelia.util;

public class Pair2<KEY, VALUE> extends Pair3<KEY, VALUE> {

    private static final String separator;

    static {
        char[] chars = "".toCharArray();
        int n = 0;
        if (chars.length > 0) do {
            int mask;
            switch (n % 7) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 41;
                    break;
                case 4:
                    mask = 89;
                    break;
                case 5:
                    mask = 91;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[n] = (char) (chars[n] ^ (100 ^ mask));
            n++;
        } while (n < chars.length);
        separator = new String(chars).intern();
    }

    /**
     * Copies the two components of an existing entry into a new key-based pair.
     */
    public Pair2(PairEntry<KEY, VALUE> pair) {
        super(pair.first(), pair.second());
    }

    public Pair2(KEY key, VALUE value) {
        super(key, value);
    }

    @Override
    public int hashCode() {
        return first.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // A Pair3 that is not a Pair2 never equals this one, even when its key matches.
        if (!(obj instanceof Pair2)) {
            return false;
        } else {
            return first.equals(((Pair2) obj).first);
        }
    }

    @Override
    public String toString() {
        return "" + first + separator + second;
    }
}
