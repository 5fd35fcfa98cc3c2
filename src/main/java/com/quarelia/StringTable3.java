/*
 * Converts between a string array and a compact form: a pool of distinct strings plus one pool
 * index per position; either constructor fills all three arrays.
 */
package com.quarelia;

import java.util.HashMap;

class StringTable3 {
    private String[] values;
    private String[] pool;
    private int[] indices;

    // Stores each distinct string once; null values get index -1.
    StringTable3(String[] values) {
        this.values = values;
        final StringList pool = new StringList();
        indices = new int[values.length];
        HashMap<String, Integer> m = new HashMap<String, Integer>();
        for (int i = 0; i < this.values.length; ++i) {
            String value = this.values[i];
            Integer index = -1;
            if (null != value) {
                index = m.get(value);
                if (null == index) {
                    // Pool indices follow first appearance: {"a", null, "b", "a"} gives pool {"a",
                    // "b"} and indices {0, -1, 1, 0}.
                    index = pool.size();
                    pool.add(value);
                    m.put(value, new Integer(index));
                }
            }
            indices[i] = index;
        }

        this.pool = pool.toArray();
    }

    StringTable3(String[] stringArr, int[] ints) {
        indices = ints;
        pool = stringArr;
        values = new String[ints.length];

        for (int i = 0; i < ints.length; i++) {
            int num = ints[i];
            // Any negative index, not just -1, restores null; other indices must lie within the
            // pool.
            String str = (num < 0) ? null : stringArr[num];
            values[i] = str;
        }
    }

    int[] getIndices() {
        return indices;
    }

    String[] getValues() {
        return values;
    }

    String[] getPool() {
        return pool;
    }
}
