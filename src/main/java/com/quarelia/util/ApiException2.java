package com.quarelia.util;

/**
 * Exception carrying an HTTP response, whose status code and reason form the message.
 */
public final class ApiException2 extends LocalizedException2 {

	public final HttpResponse2 failure;

	private static boolean timeoutBreachEnabled;

	private static final String[] lookupStrings;
	static {
		String[] decoded = new String[2];
		int count = 0;
		// Length-prefixed parts, each XOR-masked
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = '\u0002';
		int pos = -1;
		setEnabled(false);
		int[] mask = {65, 126, 69, 97, 55, 115, 70};
		while (!encoded.isEmpty()) {
			pos++;
			char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (54 ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < encodedLength) {
				partLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		lookupStrings = decoded;
	}

	public ApiException2( HttpResponse2 failure) {
		super( buildMessage( failure));
		this.failure = failure;
	}

	public ApiException2( HttpStatus2 status, String message) {
		this( HttpResponse2. textWithFlag( status, message, false));
	}

	/** Builds an exception message that includes the body text if the response is compressible. */
	static String buildMessage( HttpResponse2 response) {
		int code = response.statusCode.code;
		final String t = response.statusCode.reason;
		String result = lookupStrings[ 1]+ code +" "+ t;
		if( response.isCompressible()) {
			String body = response.getBodyText();
			result += lookupStrings[ 0] + body; }
		return result;
	}

	@Override
	public ErrorPayload toPayload() {
		return new ErrorPayload( failure);
	}

	/**
	 * Sets the enabled flag.
	 */
	public static void setEnabled( boolean enabled) {
		ApiException2.timeoutBreachEnabled = enabled;
	}

	/**
	 * @return the enabled flag
	 */
	public static boolean isEnabled() {
		return timeoutBreachEnabled;
	}

	/**
	 * @return the negation of the enabled flag
	 */
	public static boolean isNotEnabled() {
		return (!isEnabled());
	}
}
