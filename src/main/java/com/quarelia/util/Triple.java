package com.quarelia.util;

/** Like a pair of items, adding a third. */
public class Triple<A,B,C> 
extends Pair3<A,B>
{
	public Triple(A a, B b, C c)
	{
		super(a,b);
		third = c;
	}

	public final C third;

	public String toString()
	{
		return "" + first + strings[0] + second + strings[1] + third + "";
	}

	private static final String[] strings = decodeStrings( "", 2 );

	/**
	 * Decodes the packed string table. The first entry is {@code firstLength} characters long,
	 * every later entry is preceded by a character holding its length.
	 */
	private static String[] decodeStrings(String packed, int firstLength)
	{
		String[] result = new String[2];
		int count = 0;
		int pos = 0;
		int length = firstLength;
		if (packed.isEmpty()) return result;
		while (true)
		{
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do
			{
				chars[i] ^= 22 ^ keyAt(i);
				i++;
			}
			while (i < chars.length);
			result[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				return result;
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static int keyAt(int i)
	{
		switch (i % 7)
		{
			case 0:
				return 104;
			case 1:
				return 62;
			case 2:
				return 39;
			case 3:
				return 56;
			case 4:
				return 15;
			case 5:
				return 54;
			default:
				return 20;
		}
	}
}
