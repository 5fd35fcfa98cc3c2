/*
 * Builds a message that reports a size change. It combines localized labels from Messages.getText
 * with the caller's message and the before and after byte counts, each formatted by
 * SizeAndTimeFormatter.getCurrent().
 */
package com.quarelia.util;

public class SizedMessage extends BaseMessage
{
	SizedMessage(String message, long sizeBefore, long sizeAfter)
	{
		// Builds three lines: a heading with the message, then the size before and the size after,
		// each formatted as bytes by the current SizeAndTimeFormatter.
		super(new StringBuilder()
			.append(Messages.getText(strings[4]))
			.append(strings[2])
			.append(message)
			.append("\n")
			.append(Messages.getText(strings[0]))
			.append(strings[1])
			.append(SizeAndTimeFormatter.getCurrent().formatBytes(sizeBefore))
			.append("\n")
			.append(Messages.getText(strings[3]))
			.append(strings[1])
			.append(SizeAndTimeFormatter.getCurrent().formatBytes(sizeAfter))
			.toString());
	}

	private static final String[] strings;

	// Decodes the string table from two chunks, each with its own key.
	static
	{
		String[] a = new String[5];
		int n = 0;

		String s = "";
		int m = s.length();
		int di = 15;
		int did = -1;
		int key = 35;

		for (int i = -1; !s.isEmpty();)
		{
			i++;
			final String g0 = s.substring(i, i + di);
			char[] g = g0.toCharArray();
			int len = g.length;
			int x = 0;
			do
			{
				g[x] ^= (x % 7 != 0 ? (x % 7 != 1 ? (x % 7 != 2 ? (x % 7 != 3 ? (x % 7 != 4 ? (x % 7 != 5 ? 107 : 89) : 124) : 59) : 70) : 75) : 121) ^ key;
			}
			while (++x < len);
			final String gs = new String(g).intern();
			a[n++] = gs;
			i += di;
			if (i < m)
			{
				di = s.charAt(i);
				continue;
			}
			if (did == 0)
				break;
			// Switch to the second chunk and its key
			i = -1;
			s = "";
			m = s.length();
			di = 10;
			did = 0;
			key = 98;
		}
		strings = a;
	}

	
}
