/*
 * Holds the exit code and captured output of a finished process, and runs a process to that point
 * through ProcessRunner, which receives the stop mode, a millisecond value (200 by default) and an
 * optional callback. print sends all three values to standard output on a zero exit code and to
 * standard error otherwise. A static bean array is kept here as well and is cleared while the
 * class is initialised.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.io.PrintStream;

public class ProcessResult {
	public final int exitCode;
	public final String stdout;
	public final String stderr;

	private static Bean[] beans;

	// strings used below, stored encoded and decoded once when the class is loaded
	private static final String[] STRINGS;

	static {
		final String[] decoded = new String[3];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		int segmentLength = 5;
		setBeans(null);
		int offset = -1;
		while (!packed.isEmpty()) {
			offset++;
			final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int pos = 0;
			do {
				final int mask;
				switch (pos % 7) {
					case 0:
						mask = 124;
						break;
					case 1:
						mask = 30;
						break;
					case 2:
						mask = 47;
						break;
					case 3:
						mask = 68;
						break;
					case 4:
						mask = 119;
						break;
					case 5:
						mask = 4;
						break;
					default:
						mask = 74;
						break;
				}
				// Each character is XORed with a fixed key combined with a mask chosen by position
				// modulo seven; later segments are preceded by their length character.
				chars[pos] = (char) (chars[pos] ^ (117 ^ mask));
			} while (++pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += segmentLength;
			if (offset >= packedLength) break;
			segmentLength = packed.charAt(offset);
		}
		STRINGS = decoded;
	}

	public static ProcessResult run(Process process, DestroyMode stopFlag, boolean logErrors) {
		return run(process, stopFlag, logErrors, 200, null);
	}

	public static ProcessResult run(Process process, DestroyMode stopFlag, boolean logErrors, int millis, Runnable callback) {
		return new ProcessRunner(process, logErrors).waitFor(stopFlag, millis, callback);
	}

	public ProcessResult(int exitCode, String stdout, String stderr) {
		this.exitCode = exitCode;
		this.stdout = stdout;
		this.stderr = stderr;
	}

	public void print() {
		final PrintStream ps = (exitCode==0 ? System.out : System.err);
		ps.println(STRINGS[1]+exitCode);
		ps.println(STRINGS[2]+stdout);
		ps.println(STRINGS[0]+stderr);
	}

	public static void setBeans(Bean[] beans) {
		ProcessResult.beans = beans;
	}

	public static Bean[] getBeans() {
		return ProcessResult.beans;
	}

}
