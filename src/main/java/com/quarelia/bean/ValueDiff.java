package com.quarelia.bean;

/**
 * The differences between two values (beans, lists, maps, arrays or plain values) as text, one line a difference,
 * found by {@link BeanUtils3#diff}; and an assertion that two values are equal.
 */
public final class ValueDiff {

    private ValueDiff() {
    }

    /**
     * Asserts (when Java assertions are enabled) that the two values are equal; the message lists their differences
     * under the names of the two sides.
     */
    public static void assertEquals(final Object a, final Object b, final String aName, final String bName) {
        assert BeanUtils3.deepEquals(a, b) : formatChange(a, b, aName, bName);
    }

    /**
     * Returns the differences between the two values, one line a difference: the path, then the value of each side
     * under its name. Empty when the values are equal.
     */
    public static String formatChange(final Object a, final Object b, final String aName, final String bName) {
        final StringBuilder out = new StringBuilder();
        BeanUtils3.diff("", a, b, new DiffListener() {
            @Override
            public void difference(final String path, final Object va, final Object vb, final String na, final String nb) {
                out.append(path.isEmpty() ? "." : path).append(": ")
                        .append(na).append('=').append(va).append(", ")
                        .append(nb).append('=').append(vb).append('\n');
            }
        }, aName, bName, null, false);
        return out.toString();
    }
}
