/*
 * Counts rejected values in two separate streams (first and second) and one keyed map, keeps a few
 * distinct samples of each, and turns the two streams into a readable summary in describe. Every
 * add or put call bumps its stream's total. A sample is kept only while the stream has fewer than
 * MAX_SAMPLES entries and the value is not already present, so totals can exceed the number of
 * kept samples. putKeyed and putDated share keyedValues and mapTotal.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.quarelia.util.TextUtil;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.DebugFlags2;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;

public class ErrorSummary
{
	/**
	 * Cap on kept samples per list and for the map; the totals keep counting past it.
	 */
	private static final int MAX_SAMPLES = 3;

	private int firstTotal = 0;

	private int secondTotal = 0;

	private int mapTotal = 0;

	public final ArrayList<String> firstValues = new ArrayList<>(MAX_SAMPLES);

	public final ArrayList<String> secondValues = new ArrayList<>(MAX_SAMPLES);

	private final Map<String, String> keyedValues = new HashMap<>();

	private static final String[] STRINGS = decodeStrings(16, new String[] { "", "" }, new char[] { '\u0017', ':' }, new int[] { 31, 102 });

	public void addFirst(final String value)
	{
		// The count comes before the cap check, so the values a, b, c, d, a give firstTotal 5 and
		// the samples [a, b, c].
		this.firstTotal++;

		if (this.firstValues.size() < MAX_SAMPLES && !this.firstValues.contains(value))
		{
			this.firstValues.add(value);
		}
	}

	public void addFirstNumber(final double value)
	{
		this.firstTotal++;

		if (this.firstValues.size() < MAX_SAMPLES)
		{
			// Numbers are formatted only while there is room, and duplicates are checked on the
			// formatted text, so two doubles that format alike count as one sample.
			final String displayValue = SizeAndTimeFormatter.getCurrent().formatDouble(value);
			if (!this.firstValues.contains(displayValue))
			{
				this.firstValues.add(displayValue);
			}
		}
	}

	public void addSecond(final String value)
	{
		this.secondTotal++;

		if (this.secondValues.size() < MAX_SAMPLES && !this.secondValues.contains(value))
		{
			this.secondValues.add(value);
		}
	}

	public void addSecondNumber(final double value)
	{
		this.secondTotal++;

		if (this.secondValues.size() < MAX_SAMPLES)
		{
			final String displayValue = SizeAndTimeFormatter.getCurrent().formatDouble(value);
			if (!this.secondValues.contains(displayValue))
			{
				this.secondValues.add(displayValue);
			}
		}
	}

	public void putKeyed(final String key, final String value)
	{
		// The entry is formatted even when the cap or a repeated key causes it to be dropped.
		final String entry = Messages.format(STRINGS[11], key, value);
		this.mapTotal++;

		// The first value for a key wins; a repeated key is counted but not replaced.
		if (this.keyedValues.size() < MAX_SAMPLES && !this.keyedValues.containsKey(key))
		{
			this.keyedValues.put(key, entry);
		}
	}

	public void putDated(final String value, final DebugFlags2 df, final Date nativeDate, final FormatSettings fc)
	{
		final boolean lenient = ValueParser.isLenient();

		this.mapTotal++;

		if (this.keyedValues.size() < MAX_SAMPLES)
		{
			final String expectedText = DateFormatCache.forKey(fc).getFormat(df.getPattern()).format(nativeDate);

			final String asTextInColumn = ValueParser.formatDate(nativeDate, fc);

			// A value that matches the expected text is stored with the shorter message. In
			// lenient mode that entry is kept; otherwise the next line replaces it under the same
			// key.
			if (value.equals(expectedText))
			{
				this.keyedValues.put(value, Messages.format(STRINGS[9], value, asTextInColumn));

				if (lenient)
				{
					return;
				}
			}
			// There is no containsKey check here, so a repeated value replaces the earlier entry.
			this.keyedValues.put(value, Messages.format(STRINGS[14], value, expectedText, asTextInColumn));
		}
	}

	public Iterator<String> values()
	{
		return this.keyedValues.values().iterator();
	}

	public int getFirstTotal()
	{
		return this.firstTotal;
	}

	public int getSecondTotal()
	{
		return this.secondTotal;
	}

	public int getMapTotal()
	{
		return this.mapTotal;
	}

	public String describe(final long active)
	{
		final boolean forTests = ValueParser.isStrict();

		// mapTotal is ignored here, so keyed entries alone produce no summary.
		if (this.getSecondTotal() == 0 && this.getFirstTotal() == 0)
		{
			return null;
		}
		String result = Messages.format(STRINGS[1], active);
		if (this.getSecondTotal() == 1)
		{
			result += STRINGS[5] + Messages.format(STRINGS[7], TextUtil
			        .abbreviate(this.secondValues.get(0).toString(), 30));
		}
		if (this.getSecondTotal() > 1)
		{
			result += STRINGS[4] + Messages.format(STRINGS[10], this.getSecondTotal()) + STRINGS[12];
			for (int i = 0; i < this.secondValues.size(); ++i)
			{
				if (i > 0)
				{
					result += STRINGS[13];
				}
				result += TextUtil.abbreviate(this.secondValues.get(i).toString(), 30);
				// In strict mode only the first sample is listed.
				if (forTests)
				{
					break;
				}
			}
			// The suffix marks that more values were counted than kept.
			if (this.secondValues.size() < this.getSecondTotal())
			{
				result += STRINGS[15];
			}
			result += "\n";
		}
		if (this.getFirstTotal() == 1)
		{
			result += STRINGS[4] + Messages.format(STRINGS[3], TextUtil
			        .abbreviate(this.firstValues.get(0).toString(), 30));
			// In strict mode this falls through, but the branch below needs a total above 1, so
			// the result is the same.
			if (!forTests)
			{
				return result;
			}
		}
		if (this.getFirstTotal() > 1)
		{
			result += STRINGS[4] + Messages.format(STRINGS[0], this.getFirstTotal()) + STRINGS[2];
			for (int i = 0; i < this.firstValues.size(); ++i)
			{
				if (i > 0)
				{
					result += STRINGS[8];
				}
				result += TextUtil.abbreviate(this.firstValues.get(i).toString(), 30);
				if (forTests)
				{
					break;
				}
			}
			if (this.firstValues.size() < this.getFirstTotal())
			{
				result += STRINGS[6];
			}
			result += "\n";
		}

		return result;
	}

	/**
	 * Decodes the packed string table. Each chunk holds length-prefixed entries whose first length is given separately; every character is XORed with
	 * the chunk key and a position-dependent mask.
	 */
	private static String[] decodeStrings(final int count, final String[] chunks, final char[] firstLengths, final int[] keys)
	{
		final int[] mask = { 18, 75, 51, 8, 21, 118, 76 };
		final String[] strings = new String[count];
		int index = 0;
		for (int chunk = 0; chunk < chunks.length; chunk++)
		{
			final String data = chunks[chunk];
			int length = firstLengths[chunk];
			int position = 0;
			if (data.length() != 0) while (true)
			{
				final char[] chars = data.substring(position, position + length).toCharArray();
				int i = 0;
				do
				{
					chars[i] = (char) (chars[i] ^ (keys[chunk] ^ mask[i % 7]));
					i++;
				}
				while (i < chars.length);
				strings[index++] = new String(chars).intern();
				position += length;
				if (position >= data.length())
				{
					break;
				}
				// The length of each later entry is the raw char that follows the previous entry.
				length = data.charAt(position);
				position++;
			}
		}
		return strings;
	}
}
