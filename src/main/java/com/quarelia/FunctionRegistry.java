package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * A named text function that turns one text into another (TextConvertFunction is one). The bean array is the
 * control-flow marker that the formula functions read (SearchIndexFunction, SubstringFunction,
 * TextSubstringFunction); only those functions set it.
 */
public abstract class FunctionRegistry {

	private static Bean[] beans;

	/** The name that the function is called by. */
	protected final String name;

	/** The text that describes the function. */
	protected final String description;

	/** The key of the function. */
	protected final String key;

	protected FunctionRegistry(String name, String description, String key) {
		this.name = name;
		this.description = description;
		this.key = key;
	}

	/** The text that the function makes of the input. */
	public abstract String evaluate(String input, Locator locator);

	public static void setBeans(Bean[] beans) {
		FunctionRegistry.beans = beans;
	}

	public static Bean[] getBeans() {
		return FunctionRegistry.beans;
	}
}
