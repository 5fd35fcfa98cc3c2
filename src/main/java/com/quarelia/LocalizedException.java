/*
 * Message-key exception carrying a file name, with null as the middle argument.
 */
package com.quarelia;

public class LocalizedException extends com.quarelia.util.MessageKeyException {

	public LocalizedException(String key, String fileName) {
		super(key, null, fileName);
	}

}
