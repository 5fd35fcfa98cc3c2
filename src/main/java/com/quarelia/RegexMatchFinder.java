/*
 * Finds the first regular-expression match in a string, starting from a given offset, and keeps
 * the matched text as the lookup label.
 */
package com.quarelia;

import java.util.regex.Matcher;

class RegexMatchFinder extends AbstractLookup
{
	final RegexSpec pattern;
	
	private static final String[] STRINGS;
	
	// Decodes the string table
	static
	{
		String[] strings = new String[2];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 11;
		int position = -1;
		while (dataLength > 0)
		{
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			if (dataLength > 0) do
			{
				int key;
				switch (index % 7)
				{
					case 0:
						key = 39;
					break;
					case 1:
						key = 30;
					break;
					case 2:
						key = 87;
					break;
					case 3:
						key = 62;
					break;
					case 4:
						key = 88;
					break;
					case 5:
						key = 8;
					break;
					default:
						key = 124;
					break;
				}
				chars[index] = (char) (chars[index] ^ (72 ^ key));
				index++;
			}
			while (index < chars.length);
			
			strings[count++] = new String(chars).intern();
			position += chunkLength;
			
			if (position >= dataLength)
			{
				break;
			}
			chunkLength = data.charAt(position);
		}
		STRINGS = strings;
	}
	
	RegexMatchFinder(RegexSpec pattern)
	{
		this.pattern = pattern;
	}

	@Override
	void reset(String input, int startFrom)
	{
		super.reset(input, startFrom);
		// The region limits matching to the span from startFrom to the end of the input; if
		// nothing matches, the label keeps whatever super.reset left in it.
		Matcher matcher = pattern.compiled.matcher(input);
		
		// Deep recursion in the regex engine can overflow the stack. The error is then rethrown
		// with the pattern text and the unsearched remainder in its message, and it keeps the
		// original stack trace so the failing frames still show.
		try
		{
			if (matcher.region(startFrom, input.length()).find())
			{
				label = matcher.group();
			}
		}
		catch (StackOverflowError e)
		{
			String patternText = pattern.compiled.pattern();
			String remainder = input.substring(startFrom);
			StackOverflowError stce = new StackOverflowError(STRINGS[1] + patternText + STRINGS[0] + remainder);
			stce.setStackTrace(e.getStackTrace());
			throw stce;
		}
	}
}
