/*
 * Identifies a grid cell by row, column and layer, with equality and hashing over those three
 * numbers only. The owning PointSelection is carried along but takes no part in comparing keys.
 */
package com.quarelia.standardviews.common;

class GridKey
{
	final PointSelection owner;
	final int row;
	final int column;
	final int layer;
	
	GridKey(final PointSelection owner, final int row, final int column, final int layer)
	{
		this.owner = owner;
		this.row = row;
		this.column = column;
		this.layer = layer;
	}
	
	@Override
	public int hashCode()
	{
		// For example, row 2, column 5 and layer 1 give 155554 + 5 + 333 = 155892. Distinct cells
		// can share a hash: row 0, column 333, layer 0 and row 0, column 0, layer 1 both give 333,
		// and equals tells them apart.
		return row * 77777 + column + layer * 333;
	}
	
	@Override
	public boolean equals(final Object o)
	{
		// Because owner is not compared, keys from different selections that name the same cell
		// are equal.
		final GridKey other = (GridKey)o;
		return row == other.row && column == other.column && layer == other.layer;
	}
	
	@Override
	public String toString()
	{
		// Row, column and layer are joined by the two separator strings from the static table.
		return (new StringBuilder(String.valueOf(row))).append(strings[1]).append(column).append(strings[0]).append(layer).toString();
	}

	private static final String[] strings;
	/**
	 * Builds the two-entry separator table once, when the class loads, before any key can be
	 * formatted.
	 */
	static
	{
		final String[] as = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		int chunkLength = 3;
		int pos = -1;
		if (packed.length() != 0) while (true)
		{
			pos++;
			final char[] ac = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do
			{
				final int k;
				switch (j % 7)
				{
				    case 0: k = 13; break;
				    case 1: k = 114; break;
				    case 2: k = 56; break;
				    case 3: k = 100; break;
				    case 4: k = 25; break;
				    case 5: k = 104; break;
				    default: k = 41; break;
				}
				ac[j] ^= 49 ^ k;
				j++;
			}
			while (j < ac.length);
			as[count++] = new String(ac).intern();
			// Each further chunk is prefixed by its length
			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
	
		strings = as;
	}
}
