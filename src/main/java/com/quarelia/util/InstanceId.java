package com.quarelia.util;

import java.math.BigInteger;

/**
 * Utility class for providing an identifier for the current instance of the application.
 */
public class InstanceId {

	/**
	 * An id for this instance, written in base 36.
	 */
	private static final String instanceId = computeId();

	/**
	 * Get the id for the current instance.
	 */
	public static String getInstanceId() {
		return instanceId;
	}

	private static String computeId() {
		final UniqueId uuid = IdentityProvider.current();
		final BigInteger value = combineToBigInteger( uuid.mostSigBits, uuid.leastSigBits );
		return value.toString( 36 );
	}

	/**
	 * Combine the most significant bits and least significant bits of a UUID to a single positive
	 * {@link BigInteger}.
	 */
	private static BigInteger combineToBigInteger(long mostSigBits, long leastSigBits) {
		// Convert bits to unsigned values
		BigInteger unsignedMostSigBits = BigInteger.valueOf( mostSigBits );
		BigInteger unsignedLeastSigBits = BigInteger.valueOf( leastSigBits );
		if ( mostSigBits < 0 ) {
			unsignedMostSigBits = unsignedMostSigBits.add( BigInteger.ONE.shiftLeft( 64 ) );
		}
		if ( leastSigBits < 0 ) {
			unsignedLeastSigBits = unsignedLeastSigBits.add( BigInteger.ONE.shiftLeft( 64 ) );
		}
		return unsignedMostSigBits.shiftLeft( 64 ).add( unsignedLeastSigBits );
	}

}
