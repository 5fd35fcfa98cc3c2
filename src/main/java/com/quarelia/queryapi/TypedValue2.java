package com.quarelia.queryapi;

/**
 * A value with a Java type.
 */
public interface TypedValue2 {
    Class getType();
}
