package com.quarelia;

/**
 * A holder of view options (a view's settings): the scope that it reads its options under, and whether an option is
 * on there for an item (SettingsRegistry.isLabelEnabled, isSidebarEnabled).
 */
public interface OptionHolder {

	/** The key under which the holder reads its options. */
	Key2 getScope();

	/** Whether the option is on under the scope, for the item (null: for the holder as a whole). */
	boolean isEnabled(Property<?> option, Key2 scope, DataItem item);
}
