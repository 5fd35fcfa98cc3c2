/*
 * Singleton item that turns two non-null Numbers into a PositiveDimensions built from their double
 * values, and supplies a label and a description from a string table filled in the static
 * initializer. The description is not returned directly but passed through Messages.get as a key.
 */
package com.quarelia.util;

final class IntervalBounds extends BaseItem 
{
	public static final IntervalBounds INSTANCE;

	private final static String[] strings;

	static
	{
		String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 8;
		int position = -1;
		int key = 32;
		boolean lastPart = false;
		while (!data.isEmpty())
		{
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int i = 0;
			do
			{
				int mask;
				switch (i % 7)
				{
				case 0:
					mask = 103;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 88;
					break;
				case 4:
					mask = 90;
					break;
				case 5:
					mask = 18;
					break;
				default:
					mask = 112;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			}
			while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength)
			{
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart)
			{
				break;
			}
			// Continue with the second block of encoded data
			data = "";
			dataLength = "".length();
			chunkLength = 29;
			position = -1;
			key = 82;
			lastPart = true;
		}
		// The table is assigned before the single instance is constructed, so the instance's
		// methods see it set.
		strings = decoded;
		INSTANCE = new IntervalBounds();
	}

	private IntervalBounds() 
	{
	}

	@Override
	public String getDescription() 
	{
		return Messages.get(strings[3]);
	}
	@Override
	public String getLabel() 
	{
		return strings[0];
	}

	@Override
	protected PositiveDimensions evaluate(Number first, Number second) throws NullValueException
	{
		// Each argument is checked on its own so the exception carries a different table entry for
		// the first and the second.
		if (first == null)
		{
			throw new NullValueException(strings[1]);
		}
		if (second == null)
		{
			throw new NullValueException(strings[2]);
		}
		
		// doubleValue can lose precision for large long or BigDecimal inputs.
		return new PositiveDimensions(first.doubleValue(), second.doubleValue());
	}
}
