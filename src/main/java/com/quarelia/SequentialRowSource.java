package com.quarelia;

class SequentialRowSource extends RowSource
{
	SequentialRowSource(int size)
	{
		super(size);
	}

	public Stamp getRowAt(int row, Stamp alloc)
	{
		IndexRow result;
		if(alloc != null)
		{
			result = (IndexRow)alloc;
			result.index = row;
		}
		else
			result = new IndexRow(row);
		return result;
	}
	
}
