package com.quarelia;

/**
 * A change of a list of strings ({@link StringListValue}): one value replaced by another, or
 * removed where the replacement is null.
 */
public class ReplaceChange extends Change {

	public final String value;

	public final String replacement;

	public ReplaceChange(String value, String replacement) {
		this.value = value;
		this.replacement = replacement;
	}
}
