/*
 * Renders the values that a subclass pulls from a Measure2 as display text, through an optional
 * java.text.Format and, for number formats, a LevelScale level picked per value. Subclasses supply
 * only getValues. Both join methods render through format or the helper, and compare orders values
 * using a text key that is captured when the object is built.
 */
package com.quarelia.standardviews;

import com.quarelia.util.LevelScale;
import com.quarelia.util.LongCompare;
import com.quarelia.util.ResourceStrings;

import java.text.Format;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractValueFormatter
{
	/**
	 * May be null, in which case format falls back to String.valueOf; when it is a NumberFormat,
	 * the join methods scale each value through helper instead.
	 */
	private Format format;
	
	/**
	 * Read once at construction and final, so later calls to getCurrentText do not change how this
	 * instance compares.
	 */
	private final String key;
	
	private final LevelScale helper;
	
	protected AbstractValueFormatter(LevelScale helper)
	{
		this(null, helper);
	}
	
	protected AbstractValueFormatter(Format format, LevelScale helper)
	{
		this.key = ResourceStrings.getCurrentText();
		this.format = format;
		this.helper = helper;
	}
	
	public abstract Object[] getValues(Measure2 m);
	
	@Override
	public String toString()
	{
		return getClass().getName();
	}
	
	public String format(Object value)
	{
		return (format == null) ? String.valueOf(value) : format.format(value);
	}
	
	public final String joinValues(Measure2 m, String separator, boolean wrap)
	{
		return joinValuesWithAffixes(m, separator, "", "", wrap);
	}
	
	/**
	 * A valid measure renders only data[0]. Otherwise each value is rendered and joined by
	 * separator; with exactly two values the prefix follows the first and the suffix the last,
	 * e.g. 3 and 5 with "-", "(" and ")" give "3(-5)".
	 */
	public final String joinValuesWithAffixes(Measure2 m, String separator, String invalidValuePrefix, String invalidValueSuffix, boolean wrap)
	{
		final int mode = Measure2.getMode();
		boolean hasValueScale = format instanceof NumberFormat;
		Object[] data = getValues(m);
		if (m.isValid())
		{
			if (hasValueScale)
			{
				// With a NumberFormat, data[0] must be a Number or this cast throws.
				double d = ((Number)data[0]).doubleValue();				
				return helper.findLevel(d).format10((NumberFormat)format, d);				
			}
			else
			{
				return format(data[0]);
			}
		}
		else
		{
			String result = "";
			boolean interpolate = data.length == 2;
			String[] parts = new String[data.length];
			for (int i=0;i<data.length;i++)
			{
				if (hasValueScale)
				{
					double d = ((Number)data[i]).doubleValue();				
					parts[i] = helper.findLevel(d).format10((NumberFormat)format, d);
					// A non-zero mode replaces the scaled text with plain format output.
					if (mode!=0) parts[i] = format(data[i]);
				}
				else
				{
					parts[i] = format(data[i]);
				}
				result += parts[i];
				
				if ((interpolate && i == 0))
				{
					result += invalidValuePrefix;
				}
				if ((interpolate && i == data.length - 1))
				{
					result += invalidValueSuffix;
				}
				if (i < data.length - 1)
				{
					result += separator;
				}
				
				// A non-zero mode stops after the first value, leaving parts[1] null so the
				// equality check below fails.
				if (mode!=0) break;
			}
			
			// Two equal rendered parts collapse to one, so a range like "4-4" shows as "4".
			if (interpolate && parts[0]!=null && parts[0].equals(parts[1]))
			{
				return parts[0];
			}
			
			return result;
		}
	}
	
	public final List asList(Measure2 m)
	{
		Object[] v = getValues(m);
		return Arrays.asList(v);
	}
	
	public int compare(Object o1, Object o2)
	{
		return LongCompare.compare(o1, o2, key);
	}
}
