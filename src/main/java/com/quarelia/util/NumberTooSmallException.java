/*
 * Exception for a number below a bound, carrying the bound and whether the bound itself is
 * excluded. The three-argument constructor picks the message from boundExcluded and delegates to
 * the four-argument one.
 */
package com.quarelia.util;

public class NumberTooSmallException extends ValueException {

	private static final long serialVersionUID = -6100997100383932834L;

    private final Number bound;
    private final boolean boundExcluded;

    public NumberTooSmallException( Number number, Number bound, boolean boundExcluded ) {
        this(
                boundExcluded ?
                    ErrorMessages.NUMBER_TOO_SMALL :
                    ErrorMessages.NUMBER_TOO_SMALL_BOUND_EXCLUDED,
                number,
                bound,
                boundExcluded );
    }

	/**
	 * Takes caller-supplied message text; the number and bound go to ValueException, and the bound
	 * and flag are also kept here so the getters can return them.
	 */
	public NumberTooSmallException( LocalizedText text, Number number, Number bound, boolean boundExcluded ) {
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
