/*
 * An IllegalArgumentException whose message is a fixed prefix, built once in the static
 * initializer, followed by the caller's text.
 */
package com.quarelia.bean;

public class ArgumentMessageException extends IllegalArgumentException {

	static {
	  // Each character is XORed with 0x35 combined with a mask picked by position modulo 7, so
	  // position 8 uses mask 0x10 and key 0x25, and the result is interned as the prefix.
	  char[] a = "".toCharArray();
	  int i = 0;
	  if (a.length > 0) do {
		int mask;
		switch(i % 0x7) {
		case 0:
			mask = 0x66;
			break;
		case 1:
			mask = 0x10;
			break;
		case 2:
			mask = 0x4d;
			break;
		case 3:
			mask = 0x34;
			break;
		case 4:
			mask = 0x2e;
			break;
		case 5:
			mask = 0x2c;
			break;
		default:
			mask = 0x4b;
		}
		a[i] = (char) (a[i] ^ (0x35 ^ mask));
		i++;
	  } while (i < a.length);
	  MESSAGE_PREFIX = new String(a).intern();
	}
	
	private static final String MESSAGE_PREFIX;

	ArgumentMessageException(String s) {
		super(MESSAGE_PREFIX + s);
	}
	
}
