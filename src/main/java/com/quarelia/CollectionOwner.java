package com.quarelia;

/**
 * The owner of a popup of value types (CollectionPopupMenu): it adds an entry of the type chosen in the popup.
 */
public interface CollectionOwner
{
    /** Adds a new entry of the given value type. */
    void addEntry(ValueType type);
}
