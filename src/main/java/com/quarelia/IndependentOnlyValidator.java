/*
 * Lets requests through only while the channel behaviour is INDEPENDENT. Otherwise a request is
 * refused with a 501 status carrying the decoded message, and a response or JSON transform
 * reaching this interceptor fails with IllegalStateException.
 */
package com.quarelia;

import com.google.gson.JsonObject;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.StatusException;

public class IndependentOnlyValidator extends RequestInterceptor<ResponsesApiRequest,ResponseResult> {

	private static final String message;

	// Decodes the packed text; a text of at most one character is decoded before its length is checked
	static {
		final char[] chars = "".toCharArray();
		int pos = 0;
		boolean decodeFirst = chars.length <= 1;
		if (chars.length > 0) while (decodeFirst || pos < chars.length) {
			decodeFirst = false;
			final int mask;
			switch (pos % 7) {
				case 0: mask = 66; break;
				case 1: mask = 11; break;
				case 2: mask = 2; break;
				case 3: mask = 76; break;
				case 4: mask = 2; break;
				case 5: mask = 118; break;
				default: mask = 90; break;
			}
			// Each char is XORed with 79 combined with a mask picked by its position modulo 7, so
			// the mask pattern repeats every seven characters.
			chars[pos] = (char) (chars[pos] ^ (79 ^ mask));
			pos++;
		}
		message = new String(chars).intern();
	}
	
	public IndependentOnlyValidator(AiModelProfile profile) {
		super(profile);
	}

	@Override
	public void handleRequest(ResponsesApiRequest request) throws StatusException {
		// Refusing at request time uses a status error, so the caller gets a 501 answer rather
		// than an internal state failure.
		if (getChannelBehaviour()!=ConstrainedChannelsBehaviour.INDEPENDENT)
			throw new StatusException(HttpStatus2.CODE_501_NOT_IMPLEMENTED, message);
	}

	@Override
	public void handleResponse(ResponseResult response) throws StatusException {
		if (getChannelBehaviour()!=ConstrainedChannelsBehaviour.INDEPENDENT)
			throw new IllegalStateException();
	}

	@Override
	public JsonObject transform(JsonObject json) throws StatusException {
		if (getChannelBehaviour()!=ConstrainedChannelsBehaviour.INDEPENDENT)
			throw new IllegalStateException();
		return json;
	}

}
