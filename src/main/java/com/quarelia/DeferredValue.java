package com.quarelia;

/**
 * The key of a record whose value is filled in later: IndexedEntry keeps such records apart from the item records
 * of its settings.
 */
public interface DeferredValue {
}
