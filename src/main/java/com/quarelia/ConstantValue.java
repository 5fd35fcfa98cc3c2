package com.quarelia;

/**
 * Expression which simply returns a constant value, regardless of the panel and key.
 */
public final class ConstantValue<T> extends Expression<T>
{
	private static final String textPrefix;
	private final T value;

	// The prefix is stored encoded and decoded once when the class loads.
	static {
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			final int mask;
			switch (i % 7)
			{
				case 0: mask = 91; break;
				case 1: mask = 97; break;
				case 2: mask = 25; break;
				case 3: mask = 63; break;
				case 4: mask = 62; break;
				case 5: mask = 62; break;
				default: mask = 16; break;
			}
			chars[i] ^= 102 ^ mask;
		}
		textPrefix = new String(chars).intern();
	}

	public ConstantValue(final T value)
	{
		this.value = value;
	}

	@Override
    public final T evaluate(final PanelSource panel, final Key2 key)
	{
		return value;
	}

	@Override
    public final boolean isCacheable()
	{
		return false;
	}
	
	@Override
	public String toString() {
		return textPrefix + value;
	}

}
