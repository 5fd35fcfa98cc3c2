package com.quarelia.standardviews;

/**
 * An item that a {@link ChartSurface} draws and can hand out (getItemAtPoint, setItems, isSelectable). It adds no
 * members of its own.
 */
public interface ChartItem {
}
