package com.quarelia;

/**
 * Internal class mapping change direction enum ordinals to switch case numbers
 */
class DirectionSwitchMap {

	/** Indexed by ChangeDirection.ordinal( ), holds the case number of each constant. */
	static final int[ ] modeOrdinals = new int[ ChangeDirection.values( ).length ];
	static {
		try {
			modeOrdinals[ ChangeDirection.BIDI.ordinal( ) ] = 1;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			modeOrdinals[ ChangeDirection.FORWARDS.ordinal( ) ] = 2;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			modeOrdinals[ ChangeDirection.REVERSE.ordinal( ) ] = 3;
		} catch( NoSuchFieldError ex ) {
		}
	}

}
