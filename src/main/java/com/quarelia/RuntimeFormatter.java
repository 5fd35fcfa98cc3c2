package com.quarelia;

/**
 * Holds the runtime check among the licence formatters ({@link ValueFormatter}), as {@link CharsetUtils} does.
 */
public class RuntimeFormatter {
	public static ValueFormatter INSTANCE;
}
