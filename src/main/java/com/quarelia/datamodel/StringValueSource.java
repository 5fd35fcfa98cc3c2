package com.quarelia.datamodel;

/** A value source of the random data blocks whose values are texts. */
public abstract class StringValueSource extends AbstractValueSource<String> {

	protected StringValueSource(long start, long end) {
		super(start, end);
	}
}
