package com.quarelia.util;

/**
 * An option that a {@link CookieJar} knows: its name, whether it takes a value, and its description.
 */
public class Cookie3 {

	/** The name of the option, as it is written. */
	public final String displayName;

	/** Whether the option is followed by a value. */
	public final boolean requiresValue;

	/** The description of the option. */
	public final String path;

	/** Whether the option is on where it is not given. */
	public final boolean defaultIsTrue;

	/** Whether the value keeps its case. */
	public final boolean caseSensitiveValue;

	/** The value that stands for the default, if any. */
	public final String value;

	/** Whether the option is left out of the usage text. */
	public boolean hidden;

	public Cookie3(final String name, final boolean requiresValue, final String path) {
		this(name, requiresValue, path, false, false, null);
	}

	public Cookie3(final String name, final boolean requiresValue, final String path, final boolean defaultIsTrue,
			final boolean caseSensitiveValue, final String magicDefaultValue) {
		this.displayName = name;
		this.requiresValue = requiresValue;
		this.path = path;
		this.defaultIsTrue = defaultIsTrue;
		this.caseSensitiveValue = caseSensitiveValue;
		this.value = magicDefaultValue;
	}

	@Override
	public String toString() {
		return displayName;
	}
}
