package com.quarelia.datamodel;

/**
 * Supplies a numeric range.
 */
public interface RangeSource2 {

    public Double[] getLimits();

    public Double getLimit();
}
