package com.quarelia.util;

/**
 * The body that a writer produces once, of {@link OnceStreamSource}, under the name that the responses use.
 */
public class StreamBody extends OnceStreamSource {

	public StreamBody(final StreamWriter writer) {
		super(writer);
	}
}
