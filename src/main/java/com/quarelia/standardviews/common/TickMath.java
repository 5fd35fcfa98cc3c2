package com.quarelia.standardviews.common;

class TickMath {
	/**
	 * Chooses a step of 1, 2, 4, 5 or 10 for the given cadence.
	 */
	static int niceStep( double cadence, int majorSpecial ){
		if( cadence >= 10 )
		{
			if( majorSpecial == 5 )
				return 5;
			return 10;
		}
		if( cadence >= 5 )
		{
			if( majorSpecial == 2 )
				return 4;
			return 5;
		}
		if( cadence >= 4 && majorSpecial == 2 )
			return 4;
		if( cadence >= 2 )
		{
			if( majorSpecial == 5 )
				return 1;
			return 2;
		}
		return 1;
	}

	/**
	 * Returns the rounded most significant digit of the supplied magnitude.
	 * Example: if you supply the number 0.0052564, this method will return you
	 * the number 5. Likewise, if you supply 4218.548, this method will return
	 * you the number 4.
	 */
	static int leadingDigit( double n ){
		if( n < 0 ) n = -n;
		while( n < 1.0 ) n *= 10;
		while( n > 10.0 ) n /= 10;
		return( int )Math.round( n );
	}

	/**
	 * Truncates a double, floating-point value to the largest adjacent whole
	 * number, whose absolute value would be smaller.
	 * Example: truncate(4.9) == 4.0; truncate(-4.9) == -4.0
	 */
	static double truncate( double x ){
		if( x >= 0.0 ) return Math.floor( x );
		return -Math.floor( Math.abs( x ) );
	}

}
