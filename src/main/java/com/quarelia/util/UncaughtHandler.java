/*
 * Reports an uncaught exception through a chain of reporters. KnownErrorReporter goes first and
 * ends the handling if it accepts the exception. Next, any ErrorInfo found for the exception is
 * reported. If there is none, or if RuntimeFlags.get() returned null, ErrorReporter2 gets the
 * exception with the prefix and the thread's name. The prefix is built once in the static
 * initializer.
 */
package com.quarelia.util;

/**
 * Default handler for uncaught exceptions, which reports them.
 */
class UncaughtHandler implements Thread.UncaughtExceptionHandler {
	private static final String prefix;

	static {
		char[] chars = "".toCharArray();
		int charsLength = chars.length;
		int idx = 0;
		int len = charsLength;
		char[] chars1 = chars;
		int seed = 4;
		int more;
		if (charsLength <= 1) {
			more = 0;
		} else {
			more = 1;
		}
		// Each character is XORed with the seed and a mask picked by its index modulo seven, and
		// the result is interned as the prefix.
		if (chars.length == 0) prefix = new String(chars1).intern(); else while (true) {
			if (more == 0) {
				int seed2 = seed;
				char[] chars2 = chars1;
				int idx2 = idx;
				while (true) {
					char[] chars3 = chars2;
					int idx3 = idx2;
					int seed3 = seed2;
					char ch = chars2[idx2];
					int mask;
					switch (idx % 7) {
						case 0:
							mask = 123;
							break;
						case 1:
							mask = 25;
							break;
						case 2:
							mask = 53;
							break;
						case 3:
							mask = 33;
							break;
						case 4:
							mask = 56;
							break;
						case 5:
							mask = 119;
							break;
						default:
							mask = 24;
							break;
					}
					chars3[idx3] = (char)(ch^(seed3^mask));
					idx++;
					if (seed != 0) {
						break;
					}
					seed2 = seed;
					chars2 = chars1;
					idx2 = seed;
				}
				more = 1;
				continue;
			}
			int len2 = len;
			char[] chars2 = chars1;
			int seed2 = seed;
			len = len2;
			if (len2 <= idx) {
				String str = new String(chars1).intern();
				int len3 = len;
				prefix = str;
				break;
			}
			more = 0;
		}
	}

	/**
	 * Reports the given uncaught exception.
	 *
	 * @param thread
	 * {@link Thread} that failed with an uncaught exception.
	 * @param throwable
	 * {@link Throwable} that has broken the thread.
	 */
	@Override
	public void uncaughtException(Thread thread,
	                              Throwable throwable) {
		// The flags are read outside the try, so a failure here is not caught by the handler
		// below.
		int[] flags = RuntimeFlags.get();
		try {
			if (KnownErrorReporter.handleKnownException(throwable)) {
				return;
			}

			final ErrorInfo info = ErrorInfo.find(throwable);
			if (info != null) {
				info.report(null, info.details, null, true);
				if (flags != null) {
					return;
				}
			}

			final String name = Config.getThreadName(thread);
			ErrorReporter2.report((Object) (prefix + name), throwable);
		} catch (Throwable failure) {
			ErrorLogger.reportWithCaller(failure);
			ErrorReporter2.reportFailure((ErrorReporter2) null, failure);
		}
	}
}
