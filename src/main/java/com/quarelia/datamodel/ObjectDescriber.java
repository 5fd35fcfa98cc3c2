/*
 * Builds short text descriptions of the form prefix(key=value,...) for subclasses, and keeps a
 * process-wide enabled switch that is read and set through static accessors.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

abstract public class ObjectDescriber extends BaseHelper {

	private static boolean enabled;

	static {
		if (isEnabled()) {
			setEnabled(true);
		}
	}

	/**
	 * args must alternate String keys and their values, and an odd count throws on the missing
	 * value. Null values and false Booleans are dropped, while true keeps the bare key. For
	 * example, describe("Item", "id", 5) gives "Item(id=5)".
	 */
	protected String describe (final String prefix, final Object... args) {
		final String[] tags = BaseHelper.getTags();
		final StringBuilder sb = new StringBuilder(prefix);
		final List<String> keyValuePairs = new ArrayList<String>(args.length / 2);
		String key;
		Object value;
		for (int i = 0; i < args.length; i += 2) {
			key = (String) args[i];
			value = args[i + 1];
			if (value != null) {
				if (value instanceof Boolean) {
					if ((Boolean)value) {
						keyValuePairs.add(key);
					}
				} else {
					key += "=";
					key += value;
					keyValuePairs.add(key);
				}
			}
			if (tags != null) {
				break;
			}
		}
		// When no pair is kept, the result is the prefix alone, with no parentheses.
		if (!keyValuePairs.isEmpty()) {
			key = String.valueOf("(");
			sb.append(key);
			value = keyValuePairs.stream().collect(Collectors.joining(","));
			key = String.valueOf(value);
			sb.append(key);
			sb.append(")");
		}
		return sb.toString();
	}

	static public void setEnabled (final boolean enabled) {
		ObjectDescriber.enabled = enabled;
	}

	static public boolean isEnabled () {
		return ObjectDescriber.enabled;
	}

	static public boolean isDisabled () {
		return !isEnabled();
	}
}
