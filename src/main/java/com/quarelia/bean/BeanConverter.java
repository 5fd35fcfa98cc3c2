package com.quarelia.bean;

/** Converts the values of bean fields to the text that a bean's options are kept as. */
public final class BeanConverter {

	private BeanConverter() {
	}

	/** The text of the value, as a bean writes it: an enum's name, else the value's text; null for none. */
	public static String toText(final Object value) {
		if (value == null) {
			return null;
		}
		return value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value);
	}
}
