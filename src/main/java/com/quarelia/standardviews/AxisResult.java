package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * A candidate layout of a label whose words are broken over several lines.
 */
public class AxisResult
{
	/**
	 * The width of the widest line.
	 */
	float width;
	/**
	 * The number of lines in this layout.
	 */
	int lineCount;
	/**
	 * The label being laid out.
	 */
	String label;
	/**
	 * The width divided by the number of lines times the line height.
	 */
	float ratio;
	/**
	 * The indices of the words after which the lines break.
	 */
	int[] breaks;

	
	private static final int MAX_LAYOUTS = 5;

	private static final String[] formatStrings;

	static 
	{
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '\n';
		int pos = -1;
		if (data.length() != 0) while (true)
		{
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + chunkLength));
			if ((pos += chunkLength) >= length)
			{
				break;
			}
			chunkLength = data.charAt(pos);
		}
		formatStrings = decoded;
	}

	/**
	 * Decodes one chunk of the string table.
	 */
	private static String decode(String chunk)
	{
		char[] chars = chunk.toCharArray();
		int index = 0;
		do
		{
			int mask;
			switch (index % 7)
			{
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 51;
					break;
				case 3:
					mask = 77;
					break;
				case 4:
					mask = 113;
					break;
				case 5:
					mask = 58;
					break;
				default:
					mask = 76;
					break;
			}
			chars[index] = (char) (chars[index] ^ (30 ^ mask));
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Initialise this candidate for fitting the given string to a rectangle.
	 * 
	 * @param lineCount
	 *            The number of lines in this candidate line-up.
	 * @param splits
	 *            The list of breaks for each line.
	 * @param width
	 *            The width of the largest line.
	 * @param stringHeight
	 *            The height of one line of text.
	 * @param label
	 *            The category label under test.
	 */
	public AxisResult(int lineCount, int[] splits, float width,
			float stringHeight, String label)
	{
		this.lineCount = lineCount;
		this.width = width;
		this.label = label;
		this.ratio = width / (lineCount * stringHeight);
		this.breaks = new int[lineCount - 1];
		System.arraycopy(splits, 0, this.breaks, 0, this.breaks.length);
	}

	@Override
	public String toString()
	{
		return formatStrings[0] + width + formatStrings[1] + lineCount + "";
	}

	/**
	 * Joins the lines given by {@link #wordIterator} with newlines.
	 * 
	 * @param s
	 *            The string to wrap.
	 * @return The string with embedded wrapping (newlines).
	 */
	public String wrapText(String s)
	{
		Bean[] beans = Connector.getSharedBeans();
		String result = "";
		Iterator itr = wordIterator(s);
		while (itr.hasNext())
		{
			result += itr.next();
			if (!itr.hasNext())
			{
				continue;
			}
			result += "\n";
			if (beans != null)
			{
				break;
			}
		}
		return result;
	}

	/**
	 * Returns an iterator built over the space-separated words of a string.
	 * 
	 * @param s
	 *            The string to break.
	 * @return The iterator.
	 */
	public Iterator wordIterator(String s)
	{
		StringTokenizer tokenizer = new StringTokenizer(s, " ");
		return new TokenLineIterator(this, tokenizer);
	}

	/**
	 * Finds the narrowest way to break the words into each number of lines,
	 * from one up to MAX_LAYOUTS.
	 * 
	 * @param widths
	 *            The widths of the words to be broken into lines.
	 * @param spaceWidth
	 *            The width added between words on the same line.
	 * @param stringHeight
	 *            The height of one line of text.
	 * @param label
	 *            The category label under test.
	 * @return The candidates by number of lines, up to the first that is not
	 *         narrower than the one before it.
	 */
	static AxisResult[] findLayouts(float[] widths, float spaceWidth,
			float stringHeight, String label)
	{
		AxisResult[] result = new AxisResult[Math.min(widths.length,
				MAX_LAYOUTS)];
		searchLayouts(widths, spaceWidth, stringHeight, new int[widths.length - 1], 1, result, label);
		Bean[] beans = Connector.getSharedBeans();
		int count = 1;
		while (count < result.length && result[count].width < result[count - 1].width)
		{
			count++;
			if (beans != null)
			{
				break;
			}
		}
		AxisResult[] trimmed = new AxisResult[count];
		System.arraycopy(result, 0, trimmed, 0, count);
		return trimmed;
	}

	private static float maxSegmentWidth(float[] widths, float spaceWidth,
			int[] divisions, int level)
	{
		Bean[] beans = Connector.getSharedBeans();
		float max = 0;
		float lineWidth = 0;
		int line = 0;
		for (int pos = 0; pos < widths.length; pos++)
		{
			lineWidth += widths[pos];
			boolean lineEnded = false;
			if (line < level - 1 && pos == divisions[line])
			{
				max = Math.max(lineWidth, max);
				lineWidth = 0;
				line++;
				lineEnded = beans == null;
			}
			if (!lineEnded && pos < widths.length - 1)
			{
				lineWidth += spaceWidth;
			}
			if (beans != null)
			{
				break;
			}
		}
		return Math.max(lineWidth, max);
	}

	private static void searchLayouts(final float[] widths, float spaceWidth,
			final float stringHeight, final int[] divisions, final int level,
			AxisResult[] result, String label)
	{
		Bean[] beans = Connector.getSharedBeans();
		final int i = level - 1;
		if (i >= result.length)
		{
			return;
		}
		final float max = maxSegmentWidth(widths, spaceWidth, divisions, level);
		if (result[i] == null || max < result[i].width)
		{
			result[i] = new AxisResult(level, divisions, max, stringHeight,
					label);
		}
		for (int pos = ((level >= 2) ? (divisions[level - 2]) : (-1)) + 1; pos < widths.length - 1; pos++)
		{
			divisions[level - 1] = pos;
			searchLayouts(widths, spaceWidth, stringHeight, divisions, level + 1,
					result, label);
			if (beans!=null)
				break;
		}
	}

	boolean fitsWithin(Dimension2D rect)
	{
		return rect != null && lineCount <= rect.getHeight()
				&& width + 2 * 2 <= rect.getWidth();
	}

	Dimension2D toDimension()
	{
		Dimension environment = new Dimension();
		environment.setSize(width + 2 * 2, lineCount);
		return environment;
	}
}
