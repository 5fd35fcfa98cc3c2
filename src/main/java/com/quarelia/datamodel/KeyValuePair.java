package com.quarelia.datamodel;

public class KeyValuePair {

	/**
	 * The key.
	 */
	public final String key;

	/**
	 * The value.
	 */
	public final String value;

	private KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Parses the given string as a key-value pair.
	 *
	 * @param s a string of the form <code><i>key</i>:<i>value</i></code> or <code><i>key</i></code>
	 * @return a KeyValuePair instance, or null if the string is not parsable
	 */
	public static KeyValuePair parse(String s) {
		if (s == null || s.isEmpty())
			return null;
		int col = s.indexOf(':');
		if (col < 0)
			return new KeyValuePair(s, null);
		if (col == 0 || col == s.length() - 1)
			return null; // first or last char is colon
		String key = s.substring(0, col);
		String value = s.substring(col + 1);
		if (value.indexOf(':') >= 0)
			return null; // multiple colon chars
		return new KeyValuePair(key, value);
	}

	@Override
	public String toString() {
		if (value == null)
			return key;
		return key + ":" + value;
	}
}
