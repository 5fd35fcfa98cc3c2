package com.quarelia;

/** Helpers of the field choosers ({@link FieldChooser}). */
final class ChooserUtil {

	private ChooserUtil() {
	}

	/** Selects the named field in the chooser; where {@code notify} is set the chooser is brought up to date with it. */
	static void select(FieldChooser chooser, String field, boolean notify) {
		chooser.setSelectedValue(field);
		if (notify)
			chooser.onUpdate();
	}
}
