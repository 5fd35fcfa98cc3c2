package com.quarelia.bean;

/**
 * A filter for the fields of nested beans when two beans are compared ({@link NestedFilter}) under the name by
 * which some bean classes take it.
 */
public abstract class PropertyFilter extends NestedFilter {
    protected PropertyFilter() {
    }
}
