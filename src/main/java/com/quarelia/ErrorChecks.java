package com.quarelia;

/**
 * Checking the error message.
 */
public class ErrorChecks {
	private static final String[] strings;

	/**
	 * Checks whether the exception message and its two top stack frames match the expected ones.
	 * @param e1 exception to check
	 * @return flag
	 */
	public static boolean isRecursionError(final RuntimeException e1) {
		if (e1.getMessage().contains(ErrorChecks.strings[3])) {
			final StackTraceElement[] stackTrace = e1.getStackTrace();
			if (stackTrace.length <= 1) {
				return false;
			}
			if (!stackTrace[0].getClassName().equals(ErrorChecks.strings[4])) {
				return false;
			}
			if (!stackTrace[0].getMethodName().equals(ErrorChecks.strings[1])) {
				return false;
			}
			if (!stackTrace[1].getClassName().equals(ErrorChecks.strings[2])) {
				return false;
			}
			return stackTrace[1].getMethodName().equals(ErrorChecks.strings[0]);
		}
		return false;
	}

	/** Whether the error is an index out of the bounds of a string (QueryResult: a driver that fails to scroll to the last row). */
	public static boolean isStringIndexError(final Throwable e) {
		return e instanceof StringIndexOutOfBoundsException;
	}

	/** Whether the error is an internal error of the virtual machine. */
	public static boolean isInternalError(final Throwable e) {
		return e instanceof InternalError;
	}

	/** Whether the exception's message holds the given text. */
	public static boolean matches(final Throwable e, final String text) {
		return e.getMessage() != null && e.getMessage().contains(text);
	}

	static {
		// decode the two encoded string blocks, segment by segment
		final String[] decoded = new String[5];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		int segmentLength = 6;
		int pos = -1;
		int mask = 45;
		boolean lastSource = false;
		if (source.length() != 0) while (true) {
			pos++;
			final char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
			int k = 0;
			do {
				final int key;
				switch (k % 7) {
				case 0:
					key = 2;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 39;
					break;
				case 4:
					key = 119;
					break;
				case 5:
					key = 11;
					break;
				default:
					key = 122;
					break;
				}
				chars[k] = (char) (chars[k] ^ (mask ^ key));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < sourceLength) {
				segmentLength = source.charAt(pos);
				continue;
			}
			if (lastSource)
				break;
			lastSource = true;
			source = "";
			sourceLength = source.length();
			segmentLength = 41;
			pos = -1;
			mask = 12;
		}
		strings = decoded;
	}
}
