package com.quarelia.util;

public class WrappedException extends RuntimeException implements Marker {

	private static final int[] STRING_MASK = { 55, 65, 72, 30, 57, 65, 64 };

	private static String defaultMessage;

	private static final String[] strings;

	static {
		setDefaultMessage("");
		strings = decodeStrings("", '\u0010', 107);
	}

	/**
	* Decodes the class's string table; each segment after the first is
	* prefixed by a char holding its length.
	*/
	private static String[] decodeStrings(String data, int firstLength, int key) {
		String[] decoded = new String[2];
		int count = 0;
		int segmentLength = firstLength;
		int pos = -1;
		if (data.isEmpty()) return decoded;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] ^= (key ^ STRING_MASK[j % 7]);
			}
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < data.length()) {
				segmentLength = data.charAt(pos);
			} else {
				return decoded;
			}
		}
	}

	public WrappedException(String message) {
		super(message);
	}

	public WrappedException() {
		this(strings[1]);
	}

	public WrappedException(Throwable cause) {
		super(strings[1], cause);
	}

	public WrappedException(InterruptedException ex) {
		super(strings[0], ex);
	}

	public WrappedException(String message, Throwable cause) {
		super(message, cause);
	}

	/** What the error sends to a client in its place: its message, with this error as the cause. */
	public ErrorPayload toPayload() {
		return new ErrorPayload(null, getMessage(), this);
	}

	public static void setDefaultMessage(String defaultMessage) {
		com.quarelia.util.WrappedException.defaultMessage = defaultMessage;
	}

	public static String getDefaultMessage() {
		return defaultMessage;
	}

}
