/*
 * An IllegalStateException that records a thread dump when it is created. When handled, it adds
 * that dump to an error report under a label. Its message and its label both come from a static
 * table decoded at class load.
 */
package com.quarelia.util;

public class FeatureStateException extends IllegalStateException implements Handler2 {

	/** Thread dump taken when this exception was created */
	private final String message = StackTraceDumps.threadDump( true );

	public FeatureStateException() {
		// Field initializers run once the superclass constructor returns, so the dump is taken
		// during construction of each instance.
		super( messages[1] );
	}

	@Override
	public void handle( ErrorReport report ) {
		report.addDetail( messages[0], message );
	}

	private static final String[] messages;
	static {
		// Decodes the message table from length-prefixed encoded segments
		String[] decoded = new String[2];
		int messagesIndex = 0;
		String source = "";
		int length = source.length();
		int segment = '\f';
		int key = 25;
		int position = -1;
		// Each pass takes a segment whose length is the char just before it, starting with the
		// initial segment value. Each char is XORed with the key combined with one of seven
		// constants chosen by index mod 7, and the result is interned.
		while (!source.isEmpty()) {
			position++;
			char[] data = source.substring( position, position + segment ).toCharArray();
			for ( int i = 0; i < data.length; i++ ) {
				switch ( i % 7 ) {
					case 0:
						data[i] ^= key ^ 85;
						break;
					case 1:
						data[i] ^= key ^ 62;
						break;
					case 2:
						data[i] ^= key ^ 49;
						break;
					case 3:
						data[i] ^= key ^ 35;
						break;
					case 4:
						data[i] ^= key ^ 123;
						break;
					case 5:
						data[i] ^= key ^ 127;
						break;
					default:
						data[i] ^= key ^ 83;
						break;
				}
			}
			String result = new String( data ).intern();
			decoded[messagesIndex++] = result;
			position += segment;
			// Once the position passes the end the table is complete; otherwise the char at that
			// position is the next segment's length.
			if ( position >= length ) {
				break;
			}
			segment = source.charAt( position );
		}
		messages = decoded;
	}
}
