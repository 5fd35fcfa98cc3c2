package com.quarelia.util;

import java.text.NumberFormat;

/**
 * The formats that number fields read their text with (MetricPanel, ExportOptionsPanel): the decimal format of the
 * current locale's number formats ({@link LocaleNumberFormats#getDefault()}).
 */
public final class Validators {

	/** The format of decimal values. */
	public final ThreadLocalFormat<NumberFormat> doubleValidator;

	/** The format of numbers (a size), as {@link #doubleValidator}. */
	public final ThreadLocalFormat<NumberFormat> numberValidator;

	private Validators(LocaleNumberFormats formats) {
		this.doubleValidator = formats.decimal;
		this.numberValidator = formats.decimal;
	}

	/** The formats of the current locale. */
	public static Validators getInstance() {
		return new Validators(LocaleNumberFormats.getDefault());
	}
}
