package com.quarelia;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The user's preferences: values kept under a {@link SettingKey} in the {@link KeyValueStore}, and the
 * preference options of the application.
 */
public class UserPreferences {

	/** Whether an option with no value of its own is taken as set (DefaultBooleanHandler). */
	public static final BooleanPreference DEFAULT_ENABLED = new BooleanPreference("defaultEnabled", null, Boolean.FALSE);

	private static final Logger LOG = Logger.getLogger(UserPreferences.class.getName());

	private static final UserPreferences INSTANCE = new UserPreferences();

	public static UserPreferences getInstance() {
		return INSTANCE;
	}

	/** Logs that the preferences could not be read or written. */
	public static void logFailure(String message, Exception cause) {
		LOG.log(Level.WARNING, message, cause);
	}

	/** The value stored under the key, or null. */
	public String get(SettingKey key) throws SettingsException {
		try {
			return KeyValueStore.getValue(String.valueOf(key), null);
		} catch (RuntimeException e) {
			throw failure(e);
		}
	}

	/** Stores the value under the key. */
	public void put(SettingKey key, String value) throws SettingsException {
		try {
			KeyValueStore.putValue(String.valueOf(key), value);
		} catch (RuntimeException e) {
			throw failure(e);
		}
	}

	private static SettingsException failure(RuntimeException cause) {
		final SettingsException e = new SettingsException(cause.getMessage());
		e.initCause(cause);
		return e;
	}
}
