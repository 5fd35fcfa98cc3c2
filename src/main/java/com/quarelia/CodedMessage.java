/*
 * Exception that carries a numeric error code. The static initializer builds the message template
 * once, by XOR-ing each character with a key that cycles over seven values. Each constructor call
 * formats that template with the code as its only argument.
 */
package com.quarelia;

import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;

public final class CodedMessage extends LocalizedException2 {
	public final int code;
	private static final String messageTemplate;
	static {
		final char[] a = "".toCharArray();
		for(int i = 0, k = 84; i < a.length; i++)
			a[i] ^= k ^ switch (i % 7) {
				case 0 -> 22;
				case 1 -> 84;
				case 2 -> 58;
				case 3 -> 26;
				case 4 -> 69;
				case 5 -> 33;
				default -> 104;
			};
		messageTemplate = new String(a).intern();
	}

	CodedMessage(final int errorCode) {
		super(Messages.format(messageTemplate, new Object[]{Integer.valueOf(errorCode)}));
		this.code = errorCode;
	}
}
