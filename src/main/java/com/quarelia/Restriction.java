package com.quarelia;

/**
 * A setting of a view's table that a control restricts to its own values (the logo's settings, {@link LogoSettings}):
 * a setting kept for the table under a key, whose value (where given) is the list of its choices.
 */
public class Restriction<T> extends ExactRestriction<T> {

	public Restriction(String name, Object choices, T defaultValue) {
		super(name, null, 0, choices, null, null);
		setDefault(defaultValue);
	}

	/** The value of the key within the context (else the context's own value), or the default. */
	public T get(Object context, Key2 key) {
		return get(context, key, null);
	}

	/** The value of the key within the context (else the context's own value), or the given default. */
	@Override
	@SuppressWarnings("unchecked")
	public T getOrDefault(Object context, Object key, Object defaultValue) {
		return get(context, key, (T) defaultValue);
	}
}
