/*
 * Declares one operation that supplies a byte array and may throw any exception.
 */
package com.quarelia;

public interface ByteSource {
	
	byte[] readBytes() throws Exception;

}
