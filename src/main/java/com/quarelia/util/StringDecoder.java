package com.quarelia.util;

import java.nio.charset.Charset;

public class StringDecoder {

	public static String decode(byte[] bytes, Charset charset) {
	boolean continueFirst = ControlFlags.isEnabled();
		// Decoding replaces invalid input with the Unicode replacement character '\ufffd';
		// trailing replacement characters are stripped from the result.
		String result = new String(bytes, charset);
		int trim = result.length();
		while (trim > 0 && result.charAt(trim - 1) == 65533) {
			trim--;
			if (!continueFirst) {
				break;
			}
		}
		return result.substring(0, trim);
	}
}
