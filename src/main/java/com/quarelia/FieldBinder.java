package com.quarelia;

/**
 * Shows a stored field choice in a field selector, as a settings panel loads its options.
 */
public final class FieldBinder {

	private FieldBinder() {
	}

	/**
	 * Selects the named field in the selector, the value that its getSelection() gives back; with notify the
	 * selector is also told of the change.
	 */
	public static void bind(DataSelector selector, String fieldName, boolean notify) {
		selector.setSelection(fieldName);
		if (notify) {
			selector.onUpdate();
		}
	}
}
