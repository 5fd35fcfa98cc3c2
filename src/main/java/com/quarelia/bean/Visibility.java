package com.quarelia.bean;

/**
 * Whether a bean, or one of its fields, takes part in a kind of exposure (serialization, naming, the public API);
 * {@link #INHERIT_OR_DEFAULT} leaves the choice to the enclosing level.
 */
public enum Visibility {
    INHERIT_OR_DEFAULT,
    INCLUDE,
    EXCLUDE
}
