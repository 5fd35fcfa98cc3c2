package com.quarelia;

/**
 * An options panel that writes the state of its controls into a settings object.
 *
 * @param <T> the settings type
 */
public interface SettingsSaver<T> {

	/**
	 * Writes the state of the controls into the settings.
	 */
	void saveSettings(T settings);
}
