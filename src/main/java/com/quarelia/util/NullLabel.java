package com.quarelia.util;

import com.quarelia.Constants;

/**
 * The label of a missing value (Constants.MissingValue): as written, and as shown in the user's language.
 */
public final class NullLabel {

	/** The label as written, not localized. */
	public static final String TEXT = Constants.MissingValue.getText();

	private NullLabel() {
	}

	/** The label as shown in the user's language. */
	public static String localized() {
		return Constants.MissingValue.display();
	}
}
