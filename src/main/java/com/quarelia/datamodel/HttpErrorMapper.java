/*
 * Turns HttpResponseException failures into ErrorInfo and returns null for every other throwable.
 * A rate-limit status swaps the detail text for a fixed table entry, and a forbidden status is
 * also reported.
 */
package com.quarelia.datamodel;

import com.google.api.client.http.HttpResponseException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorTranslator;

public class HttpErrorMapper extends ErrorTranslator {

	private static final String[] MESSAGES = decodeStrings();

	public static final HttpErrorMapper INSTANCE = new HttpErrorMapper();

	@Override
	protected ErrorInfo translate(Throwable t) {
		if (t instanceof HttpResponseException) {
			return this.mapHttpException(t);
		} else {
			return null;
		}
	}

	public static ErrorInfo mapHttpException(Throwable t) {
		if (t instanceof HttpResponseException) {
			HttpResponseException e = (HttpResponseException) t;

			// The exception's message is the default detail; status 429 replaces it with the
			// second table entry.
			String details = t.getMessage();
			if (429 == e.getStatusCode()) {
				details = MESSAGES[1];
			}

			if (403 == e.getStatusCode()) {
				// A 403 is sent to ErrorReporter2 in addition to being returned as ErrorInfo.
				ErrorReporter2.report(t);
			}

			return new ErrorInfo(t, MESSAGES[0], details, false);
		} else {
			return null;
		}
	}

	public boolean isRateLimited(Exception e) {
		if (e instanceof HttpResponseException) {
			HttpResponseException e2 = (HttpResponseException) e;
			// Only status 429 counts as rate limiting; other statuses and other exception types
			// give false.
			return e2.getStatusCode() == 429;
		}
		return false;
	}

	// Decodes the packed message table; every chunk after the first is preceded by its length.
	private static String[] decodeStrings() {
		String[] strings = new String[2];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '\u0015';
		int index = -1;
		if (packed.length() == 0) return strings; else while (true) {
			index++;
			// Each chunk is XORed char by char with a constant mixed with a mask cycling every
			// seven positions, then interned into the next slot.
			char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 50;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 35;
					break;
				case 4:
					mask = 40;
					break;
				case 5:
					mask = 83;
					break;
				default:
					mask = 120;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (42 ^ mask));
				pos++;
			} while (pos < chars.length);
			strings[count++] = new String(chars).intern();
			if ((index += chunkLength) < length) {
				chunkLength = packed.charAt(index);
				continue;
			}
			return strings;
		}
	}
}
