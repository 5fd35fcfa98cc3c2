/*
 * A set of limits for a feature with an on/off switch: a primary limit defaulting to 10000, a
 * secondary limit defaulting to Long.MAX_VALUE, and a margin defaulting to 15. The two limit
 * setters accept null or a positive value. setMargin accepts zero or more, and each setter rejects
 * other values with an IllegalStateException message built in the static initializer.
 */
package com.quarelia;

class LimitConfig
{
	private boolean enabled;

	private Long primaryLimit;

	private Long secondaryLimit;

	private Long margin = Long.valueOf(15);

	LimitConfig()
	{
		// Defaults go through the setters, so they pass the same positivity check as later values.
		setPrimaryLimit(Long.valueOf(10000));
		setSecondaryLimit(Long.valueOf(Long.MAX_VALUE));
	}

	Long getPrimaryLimit()
	{
		return this.primaryLimit;
	}

	Long getSecondaryLimit()
	{
		return this.secondaryLimit;
	}

	Long getMargin()
	{
		return this.margin;
	}

	boolean isEnabled()
	{
		return this.enabled;
	}

	/**
	 * Null clears the limit and values above zero are stored; zero or below reach the
	 * IllegalStateException.
	 */
	void setPrimaryLimit(Long primaryLimit)
	{
		int[] flags = StateFlags.flags();
		if (primaryLimit == null)
		{
			this.primaryLimit = null;
			if (flags == null)
				return;
		}
		if (primaryLimit > 0)
		{
			this.primaryLimit = primaryLimit;
			if (flags == null)
				return;
		}
		throw new IllegalStateException(strings[1]);
	}

	void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	void setSecondaryLimit(Long secondaryLimit)
	{
		int[] flags = StateFlags.flags();
		if (secondaryLimit == null)
		{
			this.secondaryLimit = null;
			if (flags == null)
				return;
		}
		if (secondaryLimit > 0)
		{
			this.secondaryLimit = secondaryLimit;
			if (flags == null)
				return;
		}
		throw new IllegalStateException(strings[0]);
	}

	/**
	 * Zero is allowed; only negative margins throw.
	 */
	void setMargin(long margin)
	{
		if (margin < 0)
		{
			throw new IllegalStateException(strings[2]);
		}
		this.margin = Long.valueOf(margin);
	}

	private static final int[] MASK = { 55, 33, 57, 46, 69, 6, 24 };

	private static final String[] strings;

	static
	{
		// Builds the three exception messages with the same scheme as in KindRegistry: each
		// character is XORed with 87 ^ MASK[j % 7], and each piece after the first is preceded by
		// its length.
		String packed = "";
		String[] decoded = new String[3];
		int count = 0;
		int length = '/';
		int pos = 0;
		// Each piece after the first is preceded by its length
		if (packed.length() > 0) while (true)
		{
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int j = 0;
			do
			{
				chars[j] = (char) (chars[j] ^ (87 ^ MASK[j % 7]));
				j++;
			}
			while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				break;
			length = packed.charAt(pos);
			pos++;
		}
		strings = decoded;
	}
}
