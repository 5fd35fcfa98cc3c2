package com.quarelia;

/**
 * The key under which data of an item kind is stored and loaded (ViewSynchronizer: the item registry's
 * {@link ItemKey} of the kind).
 */
public interface DataKey extends Key2 {
}
