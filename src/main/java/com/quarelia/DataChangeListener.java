package com.quarelia;

/**
 * A listener to a table's data changes: the {@link ChangeEvent3Listener} that
 * table models and views register with their table.
 */
public interface DataChangeListener extends ChangeEvent3Listener {
}
