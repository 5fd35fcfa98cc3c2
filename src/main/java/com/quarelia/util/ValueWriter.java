package com.quarelia.util;

/**
 * The writer of values of {@link ObjectWriter}, under the name that its subclasses use.
 */
public abstract class ValueWriter extends ObjectWriter {

	protected ValueWriter(final boolean verbose) {
		super(verbose);
	}
}
