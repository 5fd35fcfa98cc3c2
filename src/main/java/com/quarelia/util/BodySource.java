package com.quarelia.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of an HTTP response, which is written to the client.
 */
public interface BodySource {

	/**
	 * Answers whether the body can be written more than once.
	 */
	boolean isRepeatable();

	void writeTo(OutputStream out) throws IOException;
}
