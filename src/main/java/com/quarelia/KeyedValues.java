package com.quarelia;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of the settings that a change was made to, one under each key (a {@link ChangeEvent2}'s model and
 * target, which ActionForwarder10 and ActionRelay write back).
 */
public class KeyedValues {

	private final Map<Key2, Object> values = new HashMap<Key2, Object>();

	/** The value under the key; null where it holds none. */
	public synchronized Object get(Key2 key) {
		return values.get(key);
	}

	/** Keeps the value under the key (null takes it away). */
	public synchronized void set(Key2 key, Object value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	/** The value under the key, as {@link #get(Key2)}. */
	public Object getValue(Key2 key) {
		return get(key);
	}

	/**
	 * Keeps the value under the key, as {@link #set(Key2, Object)}.
	 *
	 * @param adjusting whether the value is one step of an edit still under way; the value is kept the same way
	 */
	public void setValue(Key2 key, Object value, boolean adjusting) {
		set(key, value);
	}
}
