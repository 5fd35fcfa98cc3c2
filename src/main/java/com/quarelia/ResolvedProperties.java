package com.quarelia;

/**
 * The values of a source's properties as an aggregator resolves them ({@link PropertySource#resolve(Aggregator)}): the
 * aggregator's values, and those that the source adds, by key.
 */
public class ResolvedProperties {

    private final java.util.Map<Object, Object> values = new java.util.HashMap<Object, Object>();

    private final Aggregator<?> context;

    public ResolvedProperties(Aggregator<?> context) {
        this.context = context;
    }

    /** Holds the value under the key. */
    public void put(Object key, Object value) {
        values.put(key, value);
    }

    /** The value under the key: the one held here, else the aggregator's; null where neither has one. */
    public Object get(Object key) {
        if (values.containsKey(key)) return values.get(key);
        return context == null ? null : context.get(key);
    }
}
