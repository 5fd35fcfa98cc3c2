package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

import java.util.Map;
import java.util.Objects;

/**
 * The field values of one record that a "for each" run hands to its
 * iteration, with the data type of each field, by field name.
 */
public final class Settings2 {

	public final Map<String, Object> values;
	public final Map<String, DataType2> types;

	/** The marker that the cached loaders of a "for each" run read and store; nothing is stored at first. */
	private static String key;

	public Settings2(Map<String, Object> values, Map<String, DataType2> types) {
		this.values = Objects.requireNonNull(values);
		this.types = Objects.requireNonNull(types);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Settings2)) {
			return false;
		}
		final Settings2 other = (Settings2) obj;
		return this.values.equals(other.values) && this.types.equals(other.types);
	}

	@Override
	public int hashCode() {
		return 31 * this.values.hashCode() + this.types.hashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(this.values);
	}

	/** The state that the statistics readers (the mode and the sorted values) read; unset (null) until set. */
	private static String state;

	public static String getState() {
		return state;
	}

	/** The same as {@link #getState()}. */
	public static String current() {
		return state;
	}

	/** The same as {@link #getState()}. */
	public static String getDefaultValue() {
		return state;
	}

	public static void setValue(String value) {
		state = value;
	}

	public static String loadKey() {
		return key;
	}

	public static void saveKey(String value) {
		key = value;
	}
}
