/*
 * Base for values that render as text: subclasses supply describe, getValue returns null unless
 * overridden, and the static factories wrap a fixed string or a string supplier.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.util.function.Supplier;

public abstract class DisplayValue<T extends TaskMarker> {

	protected DisplayValue() {}
	
	public abstract String describe(FormatSettings settings, boolean fullDescription);
	
	public T getValue() { return null; }
	
	/**
	 * Create a constant text value
	 * @param text
	 * @return
	 */
	public static DisplayValue<TaskMarker> ofText(final String text) {
		return new FixedTextProvider(text);
	}
	
	/**
	 * Create a value from a text supplier
	 * @param supplier
	 * @return
	 */
	public static DisplayValue<TaskMarker> ofSupplier(final Supplier<String> supplier) {
		return new SuppliedTextProvider(supplier);
	}

    private static String defaultText;
    static {
        // Gives the shared default text an initial value at class load, but only when it is still
        // null.
        if (getDefaultText() == null) {
            DisplayValue.setDefaultText("");
        }
    }
	
	
    public static void setDefaultText(String defaultText) {
		DisplayValue.defaultText = defaultText;
	}

	public static String getDefaultText() {
		return defaultText;
	}
}
