package com.quarelia.util;

public class TextCodec {
	
	public static String decodeText(final String value) {
		return UrlUtil.decode(value);
	}
	
	public static String encodeText(final String value) {
		return UrlUtil.encode(value);
	}

}
