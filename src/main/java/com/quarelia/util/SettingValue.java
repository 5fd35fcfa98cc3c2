package com.quarelia.util;

/**
 * A setting that is on or off: a feature state as the settings registry gives it by name.
 */
public interface SettingValue {

	/** Whether the setting is on. */
	boolean isEnabled();
}
