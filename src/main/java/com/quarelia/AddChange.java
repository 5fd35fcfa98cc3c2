package com.quarelia;

/**
 * A change of a list of strings ({@link StringListValue}): one value added at the end.
 */
public class AddChange extends Change {

	public final String value;

	public AddChange(String value) {
		this.value = value;
	}
}
