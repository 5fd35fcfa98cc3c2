package com.quarelia;

import java.text.Format;

public interface ColumnInfo
{
	/*
	 * Returns the number of columns.
	 */
	public int size();

	/**
	 * Returns the index of the column with the specified name.
	 */
	public int indexOf(String name);

	/*
	 * Returns the name of the column with the specified index.
	 */
	public String nameAt(int index);

	/*
	 * Returns the data type of the column with the specified index.
	 */
	public Class<?> typeAt(int index);

	/*
	 * Returns the optional format to be used when rendering the column with the specified index.
	 */
	default public Format formatAt(int index)
	{
		return null;
	}

	/**
	 * Returns the text as it is shown for a column: in the user's language.
	 */
	public static String toDisplayText(String text)
	{
		return com.quarelia.util.TextUtil.toDisplayText(text, false);
	}
}
