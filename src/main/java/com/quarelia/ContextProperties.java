package com.quarelia;

/**
 * Writes the values that options keep for a context (a view's panel): {@link BindingHelper}'s writing step under
 * the name that the project actions use.
 */
public class ContextProperties {

	private ContextProperties() {
	}

	/** Keeps the value under the option for the context; null erases its explicit value (as BindingHelper.setNull). */
	public static void setObject(PanelSource context, Property option, Object value) {
		BindingHelper.setObject(context, option, value);
	}
}
