package com.quarelia;

/**
 * A table that stands as the key of the values kept under it: the type table that a view finds in its catalog,
 * the key that an item definition keeps its variable table under, or the drawing's key of the canvas settings.
 */
public abstract class TagKey extends DataTable2 {
}
