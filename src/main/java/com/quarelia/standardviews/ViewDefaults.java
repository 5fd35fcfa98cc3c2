package com.quarelia.standardviews;

import com.quarelia.ExactRestriction;
import com.quarelia.OrderedValues;

/**
 * The defaults that the view panels share: a slot of string values that the colour-by panel reads and sets, and the
 * defaults that a window keeps for its number converter (NumberConverter reads them while the window has no setting
 * of its own).
 */
public final class ViewDefaults {

	/** Whether the window's converter starts on its list of values; none where the window keeps no default. */
	public static final ExactRestriction<Boolean> FLAG_KEY = new ExactRestriction<Boolean>(ViewDefaults.class, "FLAG_KEY", 2);

	/** The list of values that the window's converter starts on; none where the window keeps none. */
	public static final ExactRestriction<OrderedValues> LIST_KEY = new ExactRestriction<OrderedValues>(ViewDefaults.class, "LIST_KEY", 0);

	private static String[] values;

	private ViewDefaults() {
	}

	public static String[] getValues() {
		return values;
	}

	public static void setValues(String[] values) {
		ViewDefaults.values = values;
	}
}
