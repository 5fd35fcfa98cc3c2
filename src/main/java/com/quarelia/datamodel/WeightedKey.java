/*
 * Pairs a required data table with an optional weight; of returns null for a null table instead of
 * calling the constructor, whose assertion rejects null.
 */
package com.quarelia.datamodel;

public class WeightedKey {
    public final DataTable key;
    public final Double weight;

    public WeightedKey(DataTable key) {
        this(key, null);
    }

    public WeightedKey(DataTable key, Double weight) {
        assert key != null;
        this.key = key;
        this.weight = weight;

        BlockMeta.isNonFinite(weight);
    }

    public static WeightedKey of(DataTable key) {
        return key == null ? null : new WeightedKey(key);
    }
}
