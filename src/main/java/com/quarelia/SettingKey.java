package com.quarelia;

/**
 * A key under which a setting is kept: an option of the nodes (its value within a context, read by
 * {@link #resolve} and {@link #getOrDefault}), an item kind's key of the item registry, or a key of the
 * user's preferences ({@link UserPreferences}).
 */
public interface SettingKey {

	/** The key of the installation's random id in the user's preferences (RandomIdGenerator). */
	SettingKey RANDOM_ID = new SettingKey() {
		@Override
		public String toString() {
			return "randomId";
		}
	};

	/** The value of the key within the context; a key that holds no value there gives null. */
	default Object resolve(Object context, Object key) {
		return null;
	}

	/** The value of the key within the context, or the given default where it has none. */
	default Object getOrDefault(Object context, Object key, Object defaultValue) {
		final Object value = resolve(context, key);
		return value == null ? defaultValue : value;
	}
}
