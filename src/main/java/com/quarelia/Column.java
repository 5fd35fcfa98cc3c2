package com.quarelia;

/**
 * A column of a table as the styling and menu code sees it: a node with its views and bindings
 * ({@link PanelSource}), whether any of its cells hold a value and whether its values are continuous
 * numbers. {@link AbstractNode} is the column of a table.
 */
public interface Column extends PanelSource
{
    /** Whether no cell of the column holds a value. */
    boolean isEmpty();

    /** Whether the column holds numbers on a continuous scale (numeric and not categorical). */
    boolean isContinuous();
}
