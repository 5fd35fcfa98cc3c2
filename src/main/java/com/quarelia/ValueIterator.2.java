package com.quarelia;

class ValueIterator extends BaseHashIterator
{

	ValueIterator(HashKeys map)
	{
		super(map);
		this.map3 = map;
	}

	public Object next()
	{
		return nextEntry();
	}

	final HashKeys map3;
}
