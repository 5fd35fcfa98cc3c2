/*
 * Builds and starts an external command for a resource, serving as BrowserOpener's first launch
 * route. launch asks buildCommand for a command, which exists only in auto-update builds, and
 * passes it to runCommand. A null command, a failed start or an exception yields false, and
 * exceptions are reported to the caller's ErrorReporter2.
 */
package com.quarelia.util.res.launching;

import com.quarelia.FeatureFlags2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ProcessUtils;

class CommandLauncher {

	/**
	 * Decoded once at class load; holds the command parts and messages.
	 */
	private final static String[] strings = decodeStrings();

	/**
	 * Single-instance builds get a one-element array, so exec treats the whole string as the
	 * program without splitting it; multi-instance builds get a three-part command that differs
	 * for local and remote resources.
	 */
	private static String[] buildCommand(Resource res) throws Exception {
		if (FeatureFlags2.isAutoUpdate()) {
			String path = res.getName();

			if (!FeatureFlags2.isMultiInstance()) {
				String cmd = strings[6] + path + "";
				return new String[] {cmd};

			} else if (res.isLocal()) {
				return new String[] {
						strings[4],
						strings[7],
						strings[0] + path + ""};

			} else {
				return new String[] {
						strings[3],
						strings[2],
						strings[8] + path + ""};
			}
		}
		return null;
	}

	public static boolean launch(Resource res, ErrorReporter2 error) {
		try {
			String[] cmd = buildCommand(res);
			return runCommand(cmd, error);

		} catch (Exception e) {
			error.report(strings[5], e);
		}

		return false;
	}

	public static boolean runCommand(String[] cmd, ErrorReporter2 error) {
		return runCommand(cmd, error, false);
	}

	/**
	 * With waitForExit false, success only means the process started; with it true, the call
	 * blocks until exit and succeeds only on exit code 0.
	 */
	public static boolean runCommand(String[] cmd, ErrorReporter2 error, boolean waitForExit) {

		if (cmd == null) {
			return false;
		}

		Process p;
		try {

			p = Runtime.getRuntime().exec(cmd);

			// Successfully launched if no exception and p is non-null
			if (p != null) {

				if (!waitForExit) {
					return true;
				}

				int exitValue = ProcessUtils.waitFor(p);
				System.err.println(strings[9] + exitValue);

				return (exitValue == 0);
			} else {
				System.err.println(strings[1]);
			}

		} catch (Exception e) {
			e.printStackTrace();
			error.report(e);
		}

		return false;
	}

	// Decodes the string table used by this class
	private static String[] decodeStrings() {
		String[] decoded = new String[10];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\n';
		int position = -1;
		int key = 51;
		boolean lastBlock = false;
		if (data.isEmpty()) {
			return decoded;
		} else
		while (true) {
			position++;
			String part = data.substring(position, position + partLength);
			char[] chars = part.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 125;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 17;
					break;
				case 3:
					mask = 24;
					break;
				case 4:
					mask = 82;
					break;
				case 5:
					mask = 44;
					break;
				default:
					mask = 30;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += partLength) < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				return decoded;
			}
			data = "";
			dataLength = data.length();
			partLength = '\u0010';
			position = -1;
			key = 37;
			lastBlock = true;
		}
	}

}
