package com.quarelia;

/**
 * Maps {@link RequestErrorKind} constants to switch case numbers.
 */
class StatusOrdinalMap {
	
	/**
	 * Indexed by ordinal; kinds not set below keep 0.
	 */
	static final int[] kindOrdinals = new int[RequestErrorKind.values().length];
	
	static {
		// Each assignment is guarded separately, so a constant missing at run time leaves only its
		// own slot at 0.
		try {
			kindOrdinals[RequestErrorKind.BAD_REQUEST.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {}
		try {
			kindOrdinals[RequestErrorKind.LIKELY_GOOGLE.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {}
		try {
			kindOrdinals[RequestErrorKind.OTHER.ordinal()] = 3;
		} catch (final NoSuchFieldError e) {}
	}
	
}
