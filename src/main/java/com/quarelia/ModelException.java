/*
 * Checked model exception that, in debug mode, writes a prefixed message and its own stack trace
 * to standard error. A static initializer sets the prefix once by XOR-ing a literal's characters
 * in place, using a key combined with a salt picked by position modulo seven. The class also holds
 * a static level, with a getter, a setter and a probe that tests it.
 */
package com.quarelia;

@SuppressWarnings("serial")
public class ModelException extends Exception {
	private static int level;

	private static final String messagePrefix;

	static {
		if (probeLevel() == 0) setLevel(41);
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int end = length;
		char[] target = chars;
		int key = 24;
		int step;
		if (length <= 1) {
			step = 0;
		} else {
			step = 1;
		}
		// A zero-length literal is interned as is; any other literal goes through the
		// per-character loop first.
		if (length == 0) messagePrefix = new String(target).intern(); else while (true) {
			if (step == 0) {
				int charKey = key;
				char[] buffer = target;
				int charIndex = pos;
				while (true) {
					char original = buffer[charIndex];
					int salt;
					switch (pos % 7) {
						case 0:
							salt = 59;
							break;
						case 1:
							salt = 33;
							break;
						case 2:
							salt = 91;
							break;
						case 3:
							salt = 35;
							break;
						case 4:
							salt = 38;
							break;
						case 5:
							salt = 23;
							break;
						default:
							salt = 119;
							break;
					}
					buffer[charIndex] = (char) (original ^ (charKey ^ salt));
					pos++;
					if (key != 0) {
						break;
					}
					charKey = key;
					buffer = target;
					charIndex = key;
				}
				step = 1;
				continue;
			}
			if (end <= pos) {
				messagePrefix = new String(target).intern();
				break;
			}
			step = 0;
		}
	}

	public ModelException() {
	}

	public ModelException(String message) {
		super(message);
	}

	public ModelException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Prints nothing unless the debug setting is enabled; otherwise it prints the prefix and
	 * message, then this exception's stack trace.
	 */
	public void logMessage(String message) {
		if (!AppSettings.debug.isEnabled()) return;
		System.err.println(messagePrefix + message);
		ModelException.this.printStackTrace();
	}

	public static void setLevel(int newLevel) { level = newLevel; }

	public static int getLevel() { return level; }

	/**
	 * Returns 70 while level is zero and 0 once any nonzero level is set.
	 */
	public static int probeLevel() {
		if (getLevel() == 0) {
			return 70;
		}
		return 0;
	}
}
