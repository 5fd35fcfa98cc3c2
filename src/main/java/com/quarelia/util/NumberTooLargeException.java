/*
 * Exception for a number above a bound, carrying the bound and whether the bound itself is
 * excluded. The three-argument constructor picks the message from boundExcluded and delegates to
 * the four-argument one.
 */
package com.quarelia.util;

public class NumberTooLargeException extends ValueException {

	private static final long serialVersionUID = 4330003017885151975L;

    private final Number bound;
    private final boolean boundExcluded;

    public NumberTooLargeException( Number number, Number bound, boolean boundExcluded ) {
        this(
                boundExcluded ?
                    ErrorMessages.NUMBER_TOO_LARGE :
                    ErrorMessages.NUMBER_TOO_LARGE_BOUND_EXCLUDED,
                number,
                bound,
                boundExcluded );
    }

	/**
	 * Takes caller-supplied message text; the number and bound go to ValueException, and the bound
	 * and flag are also kept here so the getters can return them.
	 */
	public NumberTooLargeException( LocalizedText text, Number number, Number bound, boolean boundExcluded ) {
		super( text, number, bound );
        this.bound = bound;
		this.boundExcluded = boundExcluded;
	}

    public boolean isBoundExcluded() {
        return this.boundExcluded;
    }

    public Number getBound() {
        return this.bound;
    }

}
