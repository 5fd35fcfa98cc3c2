package com.quarelia;

/**
 * A variable whose own settings a property handler reads and writes (SortableField keeps its sort order this way).
 */
public interface SettingsHolder {
}
