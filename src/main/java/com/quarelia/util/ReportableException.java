/*
 * Unchecked exception whose message is the given top line plus a suffix chosen by the debug
 * setting, holding an optional cause and a separate detail string. Acting as a handler, it adds
 * the detail to an error report and echoes it to stderr in debug mode; printDetailed writes the
 * message and then any detail.
 */
package com.quarelia.util;

import com.quarelia.DebugFlags3;
@SuppressWarnings("serial")
public class ReportableException extends RuntimeException implements Handler2 {

	public final String detail;
	
	public ReportableException(final String topLine,final Throwable inner, final String detail) {
		super(topLine+debugSuffix(),inner);
		this.detail = detail;
	}

	/**
	 * No cause and no detail, so handle adds a null detail and printDetailed prints the message
	 * alone.
	 */
	public ReportableException(final String topLine) {
		this(topLine, null, null);
	}

	/**
	 * Chooses one of two entries by the debug setting at construction time, so two exceptions with
	 * the same top line can carry different messages.
	 */
	private static String debugSuffix() {
		return DebugSettings.isDebugEnabled()?ReportableException.STRINGS[0]:ReportableException.STRINGS[1];
	}

	@Override
	public void handle(ErrorReport errors) {
		// The detail goes to the report before the optional stderr echo, so the report has it even
		// when debug output is off.
		errors.addDetail((Object) detail);
		if (DebugSettings.isDebugEnabled()) System.err.println(detail);
	}

	/** Prints the message, and the detail where there is one. */
	public void printDetailed(final java.io.PrintStream out) {
		out.println(getMessage());
		if (detail != null) out.println(detail);
	}

	private static final String[] STRINGS;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = ' ';
		int pos = -1;
		while (!packed.isEmpty()) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + segmentLength));
			if ((pos += segmentLength) >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(pos);
		}
		STRINGS = decoded;
	}

	private static String decode(String segment) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0: mask = 64; break;
			case 1: mask = 88; break;
			case 2: mask = 45; break;
			case 3: mask = 32; break;
			case 4: mask = 125; break;
			case 5: mask = 127; break;
			default: mask = 23; break;
			}
			chars[index] = (char) (chars[index] ^ (86 ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
