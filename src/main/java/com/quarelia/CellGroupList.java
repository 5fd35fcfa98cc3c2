package com.quarelia;

/**
 * The groups of a breakdown in order ({@link ValueHolder}, as a {@link PropertyBinding} gives them): one item per
 * value of the field.
 */
public interface CellGroupList
{
    int size();

    IndexedItem get(int index);
}
