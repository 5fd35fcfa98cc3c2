package com.quarelia.datamodel;

/**
 * A date value of a document: the seconds since the epoch, as {@link ValueWriter} writes date columns.
 */
public class DateItem extends DoubleEncoder {

	public DateItem(final String name, final long time) {
		super(name, time / 1000.0);
	}
}
