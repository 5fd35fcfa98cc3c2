/*
 * Holds the outcome of an authentication attempt as a status and an optional message. The result
 * renders as a plain-text response with no-cache headers, built from a template resource. The
 * template's placeholders are filled according to whether the status is SUCCESS.
 */
package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.StringUtil;
import com.quarelia.util.HttpResponse2;

import java.io.IOException;
import java.util.Objects;

public class AuthResult {

	private static final int[] MASK = { 72, 88, 34, 74, 117, 101, 7 };

	private static final String[] STRINGS;

	private static final String resultLabel;

	static {
		String[] strings = new String[6];
		int count = decode("", 40, 13, strings, 0);
		decode("", 24, 54, strings, count);
		STRINGS = strings;
		// Read from the string table, so it must be set after STRINGS inside this initializer.
		resultLabel = STRINGS[4];
	}

	// Each masked chunk is followed by a char giving the length of the next chunk
	private static int decode(String data, int length, int key, String[] out, int index) {
		if (data.length() == 0) {
			return index;
		}
		int pos = 0;
		while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (key ^ MASK[i % 7]));
			}
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return index;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	/**
	 * The public no-arg constructor leaves this null, and toResponse reads status.httpStatus, so
	 * it must be set first.
	 */
	public AuthStatus status;

	public String message;

	public AuthResult() {
	}

	/**
	 * The factories pass constant statuses; requireNonNull guards any other caller.
	 */
	private AuthResult(AuthStatus status, String message) {
		this.status = Objects.requireNonNull(status);
		this.message = message;
	}

	public static AuthResult success() {
		return new AuthResult(AuthStatus.SUCCESS, null);
	}

	public static AuthResult failed(String message) {
		return new AuthResult(AuthStatus.FAILED, message);
	}

	public HttpResponse2 toResponse() {
		String body = buildPayload();
		// The HTTP status code comes from the enum constant itself.
		return HttpResponse2.plainTextWithStatus(this.status.httpStatus, body)
				.withNoCacheHeaders();
	}

	private String buildPayload() {
		Resource resource = ResourceLoader2.load(STRINGS[1]);
		try {
			String text = resource.readText();
			// One placeholder takes one of two texts chosen by success, and the other takes the
			// boolean text of the same test.
			text = StringUtil.replace(text, STRINGS[5], this.status == AuthStatus.SUCCESS ? STRINGS[3] : STRINGS[0], false);
			text = StringUtil.replace(text, STRINGS[2], StringUtil.booleanText(this.status == AuthStatus.SUCCESS), false);
			return text;
		}
		catch (IOException e) {
			// A read failure is wrapped unchecked, so toResponse declares no checked exception.
			throw new IllegalStateException(e);
		}
	}

}
