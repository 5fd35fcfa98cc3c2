package com.quarelia;

/**
 * Listens to the change events of a table's settings: the view's check box items
 * register one with their table and drop it in dispose.
 */
public interface SettingsListener extends ModelListener {
}
