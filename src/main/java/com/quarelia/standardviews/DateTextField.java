/*
 * A text field that edits a date through a formatter chosen by its FormatOptions binding. As a
 * ThrowingSupplier, calling it parses the current text and may throw when the text does not parse.
 * setDate writes a date back using the date-time format of the same cached formatter.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseTextField;
import com.quarelia.util.DateFormatCache;

import java.util.Date;

class DateTextField extends BaseTextField implements ThrowingSupplier {
    private final com.quarelia.util.FormatOptions binding;
    final AbstractColumnValueDialog parent;

	public DateTextField(final AbstractColumnValueDialog parent,
			final com.quarelia.util.FormatOptions binding) {
		super();
		this.parent = parent;
		this.binding = binding;
		// Width hint of ten character columns for the layout, not a limit on the text length.
		setColumns(10);
	}

	/**
	 * Each call looks up the formatter for the binding again, so it parses with whatever
	 * DateFormatCache returns at that moment.
	 */
	@Override
	public Object call() throws Exception {
		return DateFormatCache.forKey(binding).parseDate(getText());
	}

	public void setDate(final Date date) {
		this.setText(DateFormatCache.forKey(binding).getDateTimeFormat().format(date));
	}
}
