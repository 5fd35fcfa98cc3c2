package com.quarelia.util;

/**
 * The store in which a sheet value keeps the state it checks a table against (see ListBackedValue.createBacking()).
 * Its members are those that the sheet value calls; none is called yet.
 */
public interface ValueBacking {
}
