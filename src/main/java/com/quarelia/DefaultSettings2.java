/*
 * Shared constants: three filter strategies, each created once when the interface initialises,
 * plus numeric and boolean defaults.
 */
package com.quarelia;

public interface DefaultSettings2
{
    public static final ItemFilter4 strategyOne = new ValueRangeRule();
    public static final ItemFilter4 strategyTwo = new TypeFilter();
    public static final ItemFilter4 strategyThree = new VisibleCellFilter();
    /**
     * The array order differs from the field numbering, so code iterating strategies sees the
     * ValueRangeRule, then the VisibleCellFilter, then the TypeFilter instance.
     */
    public static final ItemFilter4[] strategies = new ItemFilter4[] { strategyOne, strategyThree, strategyTwo };
    public static final int maxCount = Integer.MAX_VALUE;
    public static final boolean enabledByDefault = true;
    public static final int timeoutMillis = 2000;
    public static final int limit = 15;
    public static final int pageSize = 22;
    public static final int capacity = 100;
    public static final int depth = 4;
    public static final int mode = 1;
    public static final int level = 2;
}
