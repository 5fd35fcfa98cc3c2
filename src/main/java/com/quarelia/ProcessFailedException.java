/*
 * Checked exception for a launched process that failed, carrying its numeric code and the
 * ProcessLauncher that ran it. The create factory builds the message from the launcher's command
 * line and the code, joined by text from the static table.
 */
package com.quarelia;

import java.util.Objects;

@SuppressWarnings("serial")
public class ProcessFailedException extends Exception {
	
	/**
	 * Numeric result reported for the failed process, kept separately from the message text.
	 */
	private final int code;

	private final ProcessLauncher descriptor;

	private static final String[] strings;
	
	ProcessFailedException(String message, Throwable cause, int code, ProcessLauncher descriptor) {
		super(message, cause);
		this.code = code;
		// A null descriptor throws NullPointerException here, so getDescriptor never returns null.
		this.descriptor = Objects.requireNonNull(descriptor);
	}

	public ProcessLauncher getDescriptor() {
		return descriptor;
	}
	
	public int getCode() {
		return code;
	}

	static ProcessFailedException create(ProcessLauncher descriptor, int code, Throwable cause) {
		// The command line is read before construction, so a null descriptor fails here first.
		String commandLine = descriptor.commandLine();
		return new ProcessFailedException(strings[1]+
				commandLine+
				strings[0]+
				code+
				"", cause, code, descriptor);
	}
	
	// Decodes the obfuscated string table, stored as length-prefixed parts.
	static {
		// Parts are decoded in order into the two slots, each XORed with a seven-step rotating
		// mask.
		String[] decoded = new String[2];
		int count = 0;
		String s = "";
		int length = s.length();
		int partLength = '\f';
		int pos = -1;
		if (length > 0) while (true) {
			pos++;
			char[] chars = s.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 121;
						break;
					case 1:
						mask = 45;
						break;
					case 2:
						mask = 120;
						break;
					case 3:
						mask = 95;
						break;
					case 4:
						mask = 93;
						break;
					case 5:
						mask = 32;
						break;
					default:
						mask = 24;
						break;
				}
				chars[j] = (char) (chars[j] ^ (38 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < length) {
				partLength = s.charAt(pos);
				continue;
			}
			break;
		}
		strings = decoded;
	}

}
