package com.quarelia;

/**
 * A predicate which matches objects of type {@code T}.
 *
 * @param <T> the type of object that this Predicate2 matches
 */
abstract public class Predicate2<T> {
    public abstract boolean contains(T value);

    abstract Predicate2 with(T value);

    /**
     * Returns true if this predicate matches all supplied values
     * and no others.
     *
     * @param values all of the values supposedly matched by the predicate
     * @return <code>true</code> if and only if the predicate matches
     * all of the supplied values and no others
     */
    public abstract boolean containsAll(T... values);

    @Override
    public abstract String toString();

    public abstract void print(String indent);

    @Override
    abstract public int hashCode();

    @Override
    abstract public boolean equals(Object obj);

    public abstract Predicate2 copy();

    public abstract boolean anyTrue();

    public abstract String describe();

    private static int state;

    private static final String[] STRINGS;

    static {
        String[] strings = new String[4];
        setState(0);
        int count = decode(strings, 0, "", 2, 106);
        decode(strings, count, "", 7, 62);
        STRINGS = strings;
    }

    protected static String pluralize(String description, int noOfItems) {
        String suffix;
        if (noOfItems == 1) {
            return description;
        } else if (noOfItems == 2) {
            suffix = com.quarelia.util.Messages.getString(STRINGS[2]);
            return description + STRINGS[0] + suffix;
        } else {
            suffix = com.quarelia.util.Messages.format(STRINGS[1], new Object[]{Integer.valueOf(noOfItems)});
            return description + STRINGS[3] + suffix;
        }
    }

    public static void setState(int initState) {
        state = initState;
    }

    public static int getState() {
        return state;
    }

    public static int getCode() {
        return getState() == 0 ? 62 : 0;
    }

    /**
     * Decodes the length-prefixed chunks of {@code data} into {@code out}, starting at {@code index},
     * and returns the index after the last one written.
     */
    private static int decode(String[] out, int index, String data, int length, int seed) {
        int pos = -1;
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

    private static int mask(int slot) {
        switch (slot) {
            case 0:
                return 61;
            case 1:
                return 80;
            case 2:
                return 4;
            case 3:
                return 6;
            case 4:
                return 114;
            case 5:
                return 109;
            default:
                return 71;
        }
    }

}
