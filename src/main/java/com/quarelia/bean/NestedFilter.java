package com.quarelia.bean;

/**
 * A filter for the fields of nested beans when two beans are compared.
 */
public abstract class NestedFilter extends ExclusionBase {
    NestedFilter() {
    }
}
