package com.quarelia;

/**
 * A text field that shows a value which the user can read and select but not edit (such as the fixed time zone of
 * a date range panel), in the program's font settings.
 */
public class ReadOnlyField extends FontTextField {

	public ReadOnlyField() {
		setEditable(false);
	}
}
