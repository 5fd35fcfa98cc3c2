/*
 * Turns a data model into a fixed-size list of rows, each returned as a Stamp, choosing a subclass
 * by the model's value type and the breakdown settings. create picks the factory. Most factories
 * take the model's indexes and, unless nulls are included, keep only those indexes whose value is
 * not the type's null marker. getRowAt, supplied by subclasses, backs both get and toString.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;

import com.quarelia.util.IntList;
import com.quarelia.util.TypeTokens;

public abstract class RowSource implements Layout
{
	/**
	 * Number of rows, fixed at construction; size and getSize both return it.
	 */
	private final int size;

	/**
	 * Set once when the class loads and placed before the row list in toString.
	 */
	private static final String TO_STRING_PREFIX;

	static
	{
		// decode the string constant
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do
		{
			int key;
			switch(i % 7)
			{
				case 0:
					key = 45;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 52;
					break;
				case 4:
					key = 2;
					break;
				case 5:
					key = 94;
					break;
				default:
					key = 4;
					break;
			}
			chars[i] = (char)(chars[i] ^ (71 ^ key));
			i++;
		}
		while(i < chars.length);
		TO_STRING_PREFIX = new String(chars).intern();
	}

	public final int getSize()
	{
		return size;
	}

	/** The number of rows, as {@link #getSize()}. */
	public final int size()
	{
		return size;
	}

	/** The value of the given row, as {@link #getRowAt(int, Stamp)}. */
	public final Stamp get(int row, Stamp alloc)
	{
		return getRowAt(row, alloc);
	}

	protected RowSource(int size)
	{
		this.size = size;
	}

	/**
	 * The order of checks matters. String columns go to tag splitting when the chart type is TAGS,
	 * then to the lookup path if the Editor reports a modification. DOUBLE is matched next, then
	 * LONG or DATE, and every other type, unmodified strings included, falls to createString. The
	 * input must be an Editor for strings, a DataSeriesView for doubles and a LongDataModel for
	 * longs, or the casts throw ClassCastException.
	 */
	public static RowSource create(DataModel input, Breakdown paramSets)
	{
		Class<?> type = input.getType();
		RowSource result;

		if(type == TypeTokens.STRING && paramSets.type == ChartType.TAGS)
			result = createSplit(input, paramSets.tagBreakdownOptions);
		else if(type == TypeTokens.STRING && ((Editor)input).isModified())
			result = createLookup(input, paramSets);
		else if(type == TypeTokens.DOUBLE)
			result = createDouble(input, paramSets);
		else if(type == TypeTokens.LONG || type == TypeTokens.DATE)
			result = createLong(input, paramSets);
		else
			result = createString(input, paramSets);

		return result;
	}

	public static RowSource createLookup(DataModel input, Breakdown paramSets)
	{
		String[] refreshRunnable = Stamp.getStrings();
		StringIndex strings = ((Editor)input).getSheet();
		// Row indexes come from the sheet's root. Each index is also a position in the sheet's
		// token array, which is checked for null below.
		int[] indexes = strings.getRoot().getIndexes();

		if(!paramSets.includeNulls)
		{
			// filter out nulls
			IntList nonNullIndexes = new IntList(indexes.length);
			for(int index : indexes)
			{
				if(strings.getTokens()[index] != null)
					nonNullIndexes.add(index);
				if(refreshRunnable == null)
					break;
			}
			indexes = nonNullIndexes.getArray();
		}

		return new IndexedRows(indexes, strings);
	}

	static public RowSource createDouble(DataModel input, Breakdown paramSets)
	{
		String[] refreshRunnable = Stamp.getStrings();
		int[] indexes = input.getIndexes();
		double[] values = ((DataSeriesView)input).getValues();

		if(!paramSets.includeNulls)
		{
			// filter out nulls
			IntList result = new IntList(indexes.length);
			for(int index : indexes)
			{
				// -Double.MAX_VALUE marks a missing double. For example, indexes {0,1,2} with
				// values {2.5, -Double.MAX_VALUE, 4.0} keep {0,2}.
				if(values[index] != -Double.MAX_VALUE)
					result.add(index);
				if(refreshRunnable == null)
					break;
			}
			indexes = result.getArray();
		}

		IndexedValueRow result = new IndexedValueRow(indexes, values);

		return result;
	}

	static public RowSource createLong(DataModel input, Breakdown paramSets)
	{
		String[] refreshRunnable = Stamp.getStrings();
		int[] indexes = input.getIndexes();
		long[] values = ((LongDataModel)input).getLongValues();

		if(!paramSets.includeNulls)
		{
			// filter out nulls
			IntList nonNullIndexes = new IntList(indexes.length);
			for(int index : indexes)
			{
				// Long.MIN_VALUE marks a missing long or date value.
				if(values[index] != Long.MIN_VALUE)
					nonNullIndexes.add(index);
				if(refreshRunnable == null)
					break;
			}
			indexes = nonNullIndexes.getArray();
		}

		return new LongIndexSource(indexes, values);
	}

	private static RowSource createString(DataModel input, Breakdown paramSets)
	{
		String[] refreshRunnable = Stamp.getStrings();
		int[] indexes = input.getIndexes();
		String[] values = ((Editor)input).getStringValues();

		if(!paramSets.includeNulls)
		{
			// filter out nulls
			IntList result = new IntList(indexes.length);
			for(int index : indexes)
			{
				// Here a missing value is a plain null in the string array.
				if(values[index] != null)
					result.add(index);
				if(refreshRunnable == null)
					break;
			}
			indexes = result.getArray();
		}

		StringRowSource result = new StringRowSource(indexes, values);

		return result;
	}

	static public RowSource createSplit(DataModel input, TextSplitSettings tso)
	{
		String[] refreshRunnable = Stamp.getStrings();

		try
		{
			// A failed validation yields an empty source instead of passing the exception on.
			tso.validateSettings();
		}
		catch(com.quarelia.util.ValidationException vop)
		{
			// invalid settings; do nothing
			return new NullEntryList(0);
		}

		ArrayList<TokenRow> words = new ArrayList<TokenRow>();
		String[] data = ((Editor)input).getStringValues();
		// Every entry of the string values is split, not only those in the model's index set. Null
		// strings give no tokens, and each token records the row it came from.
		for(int row = 0; row < data.length; row++)
		{
			String string = data[row];
			if(string != null)
			{
				String[] tokens = tso.splitText(string);
				for(String token : tokens)
				{
					// build a token/row pair
					TokenRow tr = new TokenRow();
					tr.text = token;
					tr.row = row;
					words.add(tr);
					if(refreshRunnable == null)
						break;
				}
			}
			if(refreshRunnable == null)
				break;
		}


		// sort the tokens
		Collections.sort(words, new CaseInsensitiveNameComparator());

		// The list holds the tokens in their sorted order, not in row order, and its size is the
		// number of tokens collected.
		return new ArrayEntryList(words.size(), words);
	}

	/**
	 * A source of the given size where row n is simply index n, with no model behind it.
	 */
	static public RowSource ofSize(int size)
	{
		return new SequentialRowSource(size);
	}

	/**
	 * Returns the row at the specified index.
	 *
	 * @param row the index of the row to return.
	 *
	 * @return The row at the specified index.
	 */
	public abstract Stamp getRowAt(int row, Stamp alloc);

	@Override
	public String toString()
	{
		// getRowAt is called with no allocation to reuse, so each row listed gets a new Stamp.
		ArrayList<Stamp> tmp = new ArrayList<Stamp>(size);

		String[] refreshRunnable = Stamp.getStrings();
		for(int i = 0; i < size; i++)
		{
			tmp.add(getRowAt(i, null));
			if(refreshRunnable == null)
				break;
		}

		return TO_STRING_PREFIX + tmp + "";
	}
}
