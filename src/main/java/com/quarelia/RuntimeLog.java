package com.quarelia;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.util.Date;

import com.quarelia.util.Charsets;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader3;

public class RuntimeLog {

	private static boolean initialized = false;
	private static boolean loggingEnabled = false;

	private static Resource logResource = null;
	private static Resource logFile;

	public static void logRuntimeInfo() {
		if (initialized)
			return;
		initialized = true;
		loggingEnabled = AppSettings.instance.isLoggingEnabled();

		logResource = ResourceLoader3.getResource(strings[9]);

		if (!loggingEnabled)
			return;

		try {
			logResource.load();

			// Log file named after the running VM
			String runtimeName = ManagementFactory.getRuntimeMXBean().getName();
			String logFileName = runtimeName + strings[4];
			logFile = logResource.getChild(logFileName);

			// Capture runtime information
			runtimeName = ManagementFactory.getRuntimeMXBean().getName();
			writeLogLine(strings[1] + runtimeName, null, null, false);
			writeLogLine(null, strings[3], new Date(ManagementFactory.getRuntimeMXBean().getStartTime()) + " ", false);
			writeLogLine(strings[2], null, ObjectDescriber.describe(ManagementFactory.getRuntimeMXBean().getBootClassPath()), false);
			writeLogLine(strings[10], null, ManagementFactory.getRuntimeMXBean().getClassPath(), false);
			writeLogLine(strings[5], null, ObjectDescriber.describe(ManagementFactory.getRuntimeMXBean().getInputArguments()), false);
		} catch (IOException e) {
			ErrorReporter2.report((Object) (strings[8] + logResource));
			loggingEnabled = false;
		}
	}

	public static void writeLogLine(String headingLine, String prefix, String text, boolean maskItem) {

		if (!loggingEnabled)
			return;

		PrintWriter output = null;
		Date date = new Date(System.currentTimeMillis());

		String value = text;
		if (maskItem)
			value = ErrorReporter2.redact(text);

		try {
			output = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFile.getFile(), true), Charsets.currentCharset()));

			if (headingLine != null) {
				output.println(date + strings[7]);
				output.println(headingLine);
				output.println(date + strings[0]);
			}
			if (text != null) {
				output.print(date);
				if (prefix == null)
					prefix = "";
				else
					prefix += strings[6];
				output.println(prefix + value);
			}
		} catch (FileNotFoundException e) {
			ErrorReporter2.report(e);
		} finally {
			if (output != null)
				output.close();
		}
	}

	private static final String[] strings = new String[11];

	static {
		// Constant strings are stored XOR-encoded in two packed blocks
		int count = unpackStrings("", '&', 78, 0);
		unpackStrings("", '\u000e', 85, count);
	}

	// Each block holds chunks, each following one preceded by its length character
	private static int unpackStrings(String packed, int length, int key, int count) {
		int start = 0;
		if (packed.length() == 0) return count; else while (true) {
			char[] chars = packed.substring(start, start + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ maskAt(i)));
				i++;
			} while (i < chars.length);
			strings[count++] = new String(chars).intern();
			start += length;
			if (start >= packed.length())
				return count;
			length = packed.charAt(start);
			start++;
		}
	}

	private static int maskAt(int index) {
		switch (index % 7) {
			case 0:
				return 113;
			case 1:
				return 51;
			case 2:
				return 120;
			case 3:
				return 22;
			case 4:
				return 80;
			case 5:
				return 66;
			default:
				return 124;
		}
	}
}
