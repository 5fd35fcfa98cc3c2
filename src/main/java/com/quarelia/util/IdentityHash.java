/*
 * Pairs an int with a mutable count and renders both through Messages.format, the int in
 * hexadecimal, using a format string built once when the class loads.
 */
package com.quarelia.util;

class IdentityHash
{
	IdentityHash(int value)
	{
		this.value=value;
	}

	@Override
	public String toString()
	{
		return Messages.format(format,Integer.toHexString(value),count);
	}

	final int value;

	int count=0;

	private static final int[] DECODE_KEYS={24,57,45,48,26,13,57};

	private static final String format;

	// Decodes the format string.
	static
	{
		char[] chars="".toCharArray();
		int j=0;
		if (chars.length > 0) do
		{
			chars[j]=(char)(chars[j]^(12^DECODE_KEYS[j%7]));
			j++;
		}
		while (j<chars.length);
		format=new String(chars).intern();
	}
}
