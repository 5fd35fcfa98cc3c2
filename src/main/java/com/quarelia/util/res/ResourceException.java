/*
 * Reports resource loading failures as an I/O exception with optional context. The no-argument and
 * cause-only constructors fetch their message from the localized text lookup, keyed by entries of
 * a string table that the static initializer builds before any constructor can run.
 */
package com.quarelia.util.res;

import com.quarelia.util.ContextualIOException;
import com.quarelia.util.Messages;

public class ResourceException extends ContextualIOException {

	public ResourceException() {
		this(Messages.getText(strings[1]));
	}

	public ResourceException(String message) {
		super(message);
	}

	public ResourceException(Throwable cause) {
		this(Messages.getText(strings[0]), cause);
	}

	public ResourceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ResourceException(String context, String message) {
		super(context, message);
	}

	public ResourceException(String context, String message, Throwable cause) {
		super(context, message, cause);
	}

	private static final String[] strings;

	// Decodes the string table: length-prefixed segments, each XOR-masked
	static {
		String[] decoded = new String[2];
		int count = 0;
		// Resets the shared codes array to null as part of class initialization.
		setCodes(null);
		String data = "";
		int dataLength = data.length();
		int segmentLength = '>';
		int[] mask = {37, 52, 41, 56, 63, 26, 108};
		int pos = -1;
		while (!data.isEmpty()) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (27 ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= dataLength) {
				break;
			}
			// Segments after the first begin with one char holding their length, which the next
			// pass skips via pos++; the first segment uses the preset length.
			segmentLength = data.charAt(pos);
		}
		strings = decoded;
	}
	
	private static int[] codes;

	public static void setCodes(int[] _codes) {
		codes = _codes;
	}
	
	public static int[] getCodes() {
		return codes;
	}
}
