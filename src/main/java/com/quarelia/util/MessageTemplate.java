/*
 * Formats message text by replacing brace placeholders with arguments. format4 returns null for
 * null text, tries substituteArgs, and if that throws anything but ThreadDeath, reports the
 * failure and falls back to formatPlain, which runs java.text.MessageFormat with Locales.locale.
 * substituteArgs scans the text for each {...} pair: content starting with a digit selects an
 * argument by index, and other content goes through Messages.literal. An unmatched or empty brace,
 * or a bad index, goes to reportError, which sends a report and returns the text unchanged.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.text.MessageFormat;

/**
 * <p>
 * Utilities for internalisation support.
 *
 */
class MessageTemplate {

	static String format4(final String text, Object[] args) {
		String result;
		try {

			if (text == null) {
				return null;
			}

			try {
				result = substituteArgs(text, args);
			} catch (Throwable t) {
				// ThreadDeath is rethrown so that a stopping thread is not swallowed by the
				// fallback formatting below.
				if (t instanceof ThreadDeath) {
					throw (ThreadDeath) t;
				}
				ErrorReporter3.reportWithCaller(t);
				ErrorReporter2.report((Object) MessageTemplate.strings[8], t);
				result = formatPlain(text, args);
			}

		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
		return result;
	}

	static String formatPlain(final String text, Object[] args) {
		String text1 = TextUtil.replace(text, "", strings[1]);
		MessageFormat msgFormat = new MessageFormat(text1, Locales.locale);
		return msgFormat.format(args);
	}

	private static String substituteArgs(final String origText, Object[] args) {
		try {
			Bean[] beanOrNull = BeanRegistry.getBeans();
			StringBuilder sb = new StringBuilder(origText.length() + 20);
			int readPtr = 0;
			while (readPtr < origText.length()) {
				int openBrace = origText.indexOf('{', readPtr);
				try {
					if (openBrace < 0) {
						break;
					}
				} catch (NumberFormatException e) {
					throw passThrough(e);
				}
				// The search starts at the open brace, so the first closing brace after it ends
				// the placeholder; "{a{b}" gives content "a{b".
				int closeBrace = origText.indexOf('}', openBrace);
				try {
					if (closeBrace < 0) {
						return reportError(origText, strings[6]);
					}
				} catch (NumberFormatException e) {
					throw passThrough(e);
				}
				// For "Hi {0}!" with args {"Bob"}, openBrace is 3, closeBrace is 5 and content is
				// "0"; "Hi " and then "Bob" are appended, readPtr becomes 6, and the tail "!" is
				// appended after the loop.
				String content = origText.substring(openBrace + 1, closeBrace).trim();
				try {
					if (content.length() == 0) {
						return reportError(origText, strings[0]);
					}
				} catch (NumberFormatException e) {
					throw passThrough(e);
				}
				sb.append(origText.substring(readPtr, openBrace));
				char startChar = content.charAt(0);
				block2: {
					block3: {
						try {
							try {
								// A placeholder whose content does not start with a digit skips
								// index lookup and goes to the non-numeric branch.
								if (startChar < '0' || startChar > '9')
									break block3;
							} catch (NumberFormatException e) {
								throw passThrough(e);
							}
							int commaIndex = content.indexOf(',');
							if (commaIndex >= 0) {
								sb.append(argAt(args, content.substring(0, commaIndex).trim()));
								if (beanOrNull != null)
									break block2;
							}
							sb.append(argAt(args, content));
						} catch (NumberFormatException e) {
							// Content that starts with a digit but is not a whole integer, such as
							// "1a", is handled as a non-numeric placeholder.
							break block3;
						} catch (ArrayIndexOutOfBoundsException aioobe) {
							// With two arguments and "{5}", maxIndex is 1; the report includes it
							// and a description of the arguments, and the text is returned
							// unformatted.
							int maxIndex = args.length - 1;
							String args1 = ObjectDescriber.describe(args);
							return reportError(origText, strings[2] + maxIndex + strings[3] + args1);
						}
						if (beanOrNull != null)
							break block2;
					}
					// not a numeric argument index
					try {
						try {
							// When beans are registered, a placeholder starting with '~' is
							// dropped and adds nothing to the output.
							if (startChar == '~' && beanOrNull != null) break block2;
						} catch (NumberFormatException e) {
							throw passThrough(e);
						}
						sb.append(Messages.literal(content));
					} catch (NumberFormatException e) {
						throw passThrough(e);
					}
				}
				readPtr = closeBrace + 1;
				if (beanOrNull == null)
					break;
			}
			// Text after the last handled placeholder is copied unchanged.
			sb.append(origText.substring(readPtr));
			return sb.toString();
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private static String reportError(String origText, final String err) {
		ErrorReporter2 errorRep = new ErrorReporter2();
		errorRep
				.add((Object) (strings[4] + origText + strings[7] + err + strings[5]))
				.add((Object) origText)
				.add((Object) StackTraceDumps.callerStack())
				.send();
		// The original text is returned so callers still get displayable text after a format
		// error.
		return origText;
	}

	/**
	 * Throws NumberFormatException for a non-integer index and ArrayIndexOutOfBoundsException for
	 * an index out of range; substituteArgs handles both, and String.valueOf renders a null
	 * argument as "null".
	 */
	private static String argAt(final Object[] args, String s) throws NumberFormatException {
		int i = Integer.parseInt(s);
		return String.valueOf(args[i]);
	}

	/**
	 * Returns the exception itself so each catch block can rethrow it unchanged.
	 */
	private static Throwable passThrough(Throwable e) {
		return e;
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Message fragments used by the methods above, filled in by the static initialiser below.
	 */
	private static final String[] strings;

	static {
			String[] decoded = new String[9];
			int strIndex = 0;
			String msgs = "";
			int msgsLen = "".length();
			int marker = 3;
			char break_ = 20;
			int next = -1;

			if (msgs.isEmpty()) strings = decoded; else
			DECODE:
			while (true) {
				next++;
				String astr = msgs.substring(next, next + break_);
				int state = -1;

				while (true) {
					char[] charz = astr.toCharArray();
					int level1 = charz.length;
					int level2 = 0;

					// each character is XORed with the key and a position-dependent value
					do {
						char chrz = charz[level2];
						int localChrz;

						if (level2 % 7 == 0) {
							localChrz = (marker ^ 22);
						} else if (level2 % 7 == 1) {
							localChrz = (marker ^ 55);
						} else if (level2 % 7 == 2) {
							localChrz = (marker ^ 88);
						} else if (level2 % 7 == 3) {
							localChrz = (marker ^ 40);
						} else if (level2 % 7 == 4) {
							localChrz = (marker ^ 36);
						} else if (level2 % 7 == 5) {
							localChrz = (marker ^ 13);
						} else {
							localChrz = (marker ^ 28);
						}

						chrz = (char) (chrz ^ localChrz);
						charz[level2] = chrz;

						level2 = level2 + 1;
					} while ( level1 > level2 );
					String fstr = new String(charz).intern();

					switch (state) {
						case 0:
							decoded[strIndex++] = fstr;
							next = next + break_;
							if ( next < msgsLen ) {
								break_ = msgs.charAt(next);
								break;
							}
							strings = decoded;
							break DECODE;
						default:
							decoded[strIndex++] = fstr;
							next = next + break_;
							if ( next < msgsLen ) {
								break_ = msgs.charAt(next);
								continue DECODE;
							}
							// second block, decoded with another key
							msgs = "";
							msgsLen = "".length();
							break_ = 3;
							next = -1;
					}
					marker = 114;
					next = next + 1;
					astr = msgs.substring(next, next + break_);
					state = 0;
				}
			}
	}
}
