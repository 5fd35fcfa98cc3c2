package com.quarelia.dm;

/**
 * Base of the values that are worked out once and kept, such as the {@link ColumnSpec} of a table's text and index
 * columns. It is a chart payload, like the other {@link com.quarelia.datamodel.ValueHolder}s.
 */
public class CachedValue extends com.quarelia.datamodel.ValueHolder {
}
