package com.quarelia.util;

import java.util.ArrayList;

/**
 * The program's diagnostics: reports of unexpected states and values recorded for the error reports (kept by
 * {@link ErrorReporter2}), and the size limit of the HTTP responses that carry them.
 */
@SuppressWarnings({"HardcodedLineSeparator", "ReuseOfLocalVariable", "UseOfSystemOutOrSystemErr"})
public class Diagnostics
{
	private static final boolean DEBUG = false;

	/** Reports an unexpected state that the program goes on from. */
	public static void report(Object message)
	{
		ErrorReporter2.report(message);
	}

	/** Reports a failure that the program goes on from, with the message that tells where it happened. */
	public static void report(Throwable t, String message)
	{
		ErrorReporter2.report(message, t);
	}

	/** Records a named value that the next error report carries. */
	public static void record(String name, Object value)
	{
		ErrorReporter2.record(name, value);
	}

	/** Records a value (a failure, the names of a check) that the next error report carries, under the name of its class. */
	public static void record(Object value)
	{
		if (value != null)
			ErrorReporter2.record(value.getClass().getName(), value);
	}

	/** Whether the program sends no diagnostic packets of its own: it sends them. */
	public static boolean isDisabled()
	{
		return false;
	}

	/** Whether the program tells more of what it does on the console. */
	public static boolean isVerbose()
	{
		return DebugSettings.isVerbose();
	}

	private static com.quarelia.bean.Bean[] callers;

	static com.quarelia.bean.Bean[] addCaller()
	{
		return callers;
	}

	static void removeCaller(com.quarelia.bean.Bean[] table)
	{
		callers = table;
	}

	@SuppressWarnings({"StaticVariableMayNotBeInitialized", "AssignmentToNull"})
	static HttpResponse2 trimToLimit(HttpResponse2 response, int byteLimit)
	{
		String[] stringTable = StringTables.getStringTable();

		int effectiveLimit = (int)(0.90 * byteLimit);

		int byteLength = strings[3].length() + 3 + 1 + response.statusCode.reason.length() + 2;

		for (String hintHeader : response.getHeaderNames())
		{
			for (String hintValue : response.getHeaderValues(hintHeader))
			{
				byteLength += entryLength(hintHeader, hintValue);
				if (stringTable == null) break;
			}
			if (stringTable == null) break;
		}

		byteLength += entryLength(strings[4], strings[1]);

		byteLength += 2;

		if (byteLength < effectiveLimit) return response;


		// Remove meta header lines, last collected first, until the result is small enough.

		final ArrayList<Pair3<String, String>> seer = new ArrayList<Pair3<String, String>>(1000);
		for (String hintHeader : response.getHeaderNames())
		{
			if (HttpResponse2.isMetaHeader(hintHeader))
			{
				for (String hintValue : response.getHeaderValues(hintHeader))
				{
					seer.add(new Pair3<String, String>(hintHeader, hintValue));
					if (stringTable == null) break;
				}
			}
			if (stringTable == null) break;
		}

		while (byteLength >= effectiveLimit)
		{
			if (seer.isEmpty()) break;

			Pair3<String, String> oldestEntry = seer.remove(seer.size() - 1);
			response = response.withDeletedHeaderLines(oldestEntry.first(), oldestEntry.second());
			byteLength -= entryLength(oldestEntry.first(), oldestEntry.second());
			if (stringTable == null) break;
		}

		if (DEBUG) printReport(response);

		return response;
	}

	private static void printReport(HttpResponse2 r)
	{
		String[] stringTable = StringTables.getStringTable();

		System.err.println(strings[0] + r.statusCode.code + " " + r.statusCode.reason);
		for (String hintHeader : r.getHeaderNames())
		{
			for (String hintValue : r.getHeaderValues(hintHeader))
			{
				System.err.println(hintHeader + strings[2] + hintValue);
				if (stringTable == null) break;
			}
			if (stringTable == null) break;
		}
		System.err.println();
	}

	private static int entryLength(String hintHeader, String hintValue)
	{
		return hintHeader.length() + 2 + hintValue.length() + 2;
	}

	private static final String[] strings;

	// Decodes the string table from its two encoded parts.
	static
	{
		String[] decoded = new String[5];
		int count = 0;
		String[] encodedParts = { "", "" };
		int[] seeds = { 117, 112 };
		for (int part = 0; part < encodedParts.length; part++)
		{
			String encoded = encodedParts[part];
			int length = encoded.length();
			int seed = seeds[part];
			int chunkLength = '\t';
			int position = -1;
			if (encoded.length() != 0) while (true)
			{
				position++;
				char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
				int index = 0;
				do
				{
					int mask;
					switch (index % 7)
					{
						case 0:
							mask = 55;
							break;
						case 1:
							mask = 126;
							break;
						case 2:
							mask = 15;
							break;
						case 3:
							mask = 126;
							break;
						case 4:
							mask = 102;
							break;
						case 5:
							mask = 43;
							break;
						default:
							mask = 96;
							break;
					}
					chars[index] = (char) (chars[index] ^ (seed ^ mask));
					index++;
				}
				while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				if ((position += chunkLength) < length)
				{
					chunkLength = encoded.charAt(position);
				}
				else
				{
					break;
				}
			}
		}
		strings = decoded;
	}
}
