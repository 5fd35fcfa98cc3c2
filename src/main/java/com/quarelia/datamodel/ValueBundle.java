/*
 * Immutable bundle of a key, a weight, a list of values, a bias and an optional JSON context. The
 * values are copied into an unmodifiable list, so later changes to the caller's list do not show
 * here. withContext returns a new bundle with only the context replaced.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ValueBundle {

    public final Object key;
    public final Double weight;
    public final List<Double> values;
    public final Double bias;
    public final NamedJson context;

    public ValueBundle(Object key, Double weight, List<Double> values, Double bias) {
        this(key, weight, values, bias, null);
    }

    private ValueBundle(Object key, Double weight, List<Double> values, Double bias, NamedJson context) {
        this.context = context;
        this.key = key;
        this.weight = weight;
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
        this.bias = bias;
    }

    public ValueBundle withContext(NamedJson json) {
        return new ValueBundle(key, weight, values, bias, json);
    }
}
