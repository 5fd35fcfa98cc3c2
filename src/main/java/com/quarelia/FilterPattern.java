package com.quarelia;

import com.quarelia.util.Locales;

/**
 * The text that a filter field holds, as the lists and trees match their
 * entries' names against it: a name matches where it contains the text
 * (both taken lower-case when {@code ignoreCase} is set).
 */
public class FilterPattern {

	private final String text;

	private final boolean ignoreCase;

	public FilterPattern(String text, boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
		this.text = ignoreCase ? text.toLowerCase(Locales.displayName) : text;
	}

	/** Whether the class's name matches the text (a choice of a value of that class may be offered). */
	public boolean accepts(Class<?> cls) {
		return cls != null && matches(cls.getSimpleName());
	}

	public boolean matches(String name) {
		if (name == null) {
			return false;
		}
		return (ignoreCase ? name.toLowerCase(Locales.displayName) : name).contains(text);
	}
}
