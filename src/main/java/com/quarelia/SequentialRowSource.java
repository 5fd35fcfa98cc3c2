/*
 * Row source whose row n is an IndexStamp holding n.
 */
package com.quarelia;

class SequentialRowSource extends RowSource
{
	SequentialRowSource(int size)
	{
		super(size);
	}

	public Stamp getRowAt(int row, Stamp alloc)
	{
		IndexStamp result;
		// A passed allocation must be an IndexStamp, or the cast throws. It is reused by
		// overwriting its index.
		if(alloc != null)
		{
			result = (IndexStamp)alloc;
			result.index = row;
		}
		else
			result = new IndexStamp(row);
		return result;
	}
	
}
