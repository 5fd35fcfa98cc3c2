package com.quarelia.util;

/**
 * The {@link ValueBacking} of a list-backed sheet value (ListBackedValue.createBacking()).
 */
public class ListValueBacking implements ValueBacking {
}
