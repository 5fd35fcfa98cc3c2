/*
 * Abstract factory building an AbstractShapeView from column subsets and a value map, with
 * subclass-defined equality and text.
 */
package com.quarelia.standardviews;

public abstract class ViewFactory2
{
    @Override
    public abstract int hashCode();
    @Override
    public abstract boolean equals(Object obj);
    @Override
    public abstract String toString();
    public abstract AbstractShapeView createView(ColumnSubsets colSubsets, ValueMap data);
}
