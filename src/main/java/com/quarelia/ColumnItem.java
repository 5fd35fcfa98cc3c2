package com.quarelia;

/** A column of a pivot mapping: the item that the column's values come from and the name of the field it makes. */
public class ColumnItem<T extends LabeledItem3>
{
    public TreePath2<T> mappingItem;

    public String fieldName;

    public ColumnItem(final TreePath2<T> mappingItem, final String fieldName)
    {
        this.mappingItem = mappingItem;
        this.fieldName = fieldName;
    }

    public TreePath2<T> getMappingItem()
    {
        return mappingItem;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    /** A copy of the column: a copy of its mapping item, under the same field name. */
    public ColumnItem<T> copy()
    {
        return new ColumnItem<T>(mappingItem == null ? null : (TreePath2<T>) mappingItem.copy(), fieldName);
    }
}
