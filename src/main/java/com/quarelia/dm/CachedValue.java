package com.quarelia.dm;

/**
 * Base of the values that are worked out once and kept, such as the {@link ColumnSpec} of a table's text and index
 * columns. It holds no state of its own.
 */
public class CachedValue {
}
