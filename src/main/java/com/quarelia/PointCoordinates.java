package com.quarelia;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import com.quarelia.util.Triple;
import org.w3c.dom.Element;

/**
 * Point geometry definition holding explicit X, Y and Z coordinates.
 */
public class PointCoordinates extends WrappedException2
{
	public static final String EMPTY = "";

	private static final String defaultName;
	private Double xValue;
	private Double yValue;
	private Double zValue;
	private static final String[] decodedStrings;

	static
	{
		// Decodes the class's string table
		String[] strs = new String[2];
		int strsIndex = 0;
		String str = "";
		int length = "".length();
		char segmentLength = '\u0005';
		int offset = -1;
		if (length > 0) while (true)
		{
			offset++;
			char[] chs = str.substring(offset, offset + segmentLength).toCharArray();
			int count = 0;
			do
			{
				int key;
				switch (count % 7)
				{
				case 0:
					key = 74;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 123;
					break;
				case 4:
					key = 119;
					break;
				case 5:
					key = 28;
					break;
				default:
					key = 100;
					break;
				}
				chs[count] = (char) (chs[count] ^ (39 ^ key));
				count++;
			}
			while (count < chs.length);
			strs[strsIndex++] = new String(chs).intern();
			if ((offset += segmentLength) < length)
			{
				segmentLength = str.charAt(offset);
				continue;
			}
			break;
		}
		decodedStrings = strs;
		defaultName = decodedStrings[0];
	}

	PointCoordinates()
	{
		super(decodedStrings[1], decodedStrings[0]);
	}

	@Override
	public Set<GeometryType> getSupportedTypes()
	{
		return Collections.singleton(GeometryType.POINT);
	}

	/**
	 * Returns the X coordinate read by the last load, or null if none was read.
	 * 
	 * @return The X coordinate.
	 */
	public Double getXValue()
	{
		return xValue;
	}

	/**
	 * Returns the Y coordinate read by the last load, or null if none was read.
	 * 
	 * @return The Y coordinate.
	 */
	public Double getYValue()
	{
		return yValue;
	}

	/**
	 * Returns the Z coordinate read by the last load, or null if none was read.
	 * 
	 * @return The Z coordinate.
	 */
	public Double getZValue()
	{
		return zValue;
	}

	@Override
	void load(Element element) throws IOException
	{
		xValue = null;
		yValue = null;
		zValue = null;
		CustomTag tag = findTag(element);
		if (tag == null)
			return;
		Triple triple = tag.getTriple();
		if (triple == null)
			return;
		xValue = (Double) triple.first;
		yValue = (Double) triple.second;
		zValue = (Double) triple.third;
	}
}
