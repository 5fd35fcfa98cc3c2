/*
 * Holds a byte array together with a long timestamp.
 */
package com.quarelia.util.res;

class TimedBytes {

	final byte[]	bytes;
	final long		timestamp;


	TimedBytes( final byte[] bytes, final long timestamp ) {
		this.bytes = bytes;
		this.timestamp = timestamp;
	}

}
