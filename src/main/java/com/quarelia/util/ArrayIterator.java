package com.quarelia.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** 
 * An iterator that steps through an array's contents in order. It does not
 * detect concurrent modifications and does not support removal.
 */
class ArrayIterator
implements Iterator
{
	private int index;
	final ArrayView source;
	
	
	ArrayIterator(ArrayView arrayList) {
		source = arrayList;
		index=0;
	}
	
	@Override
	public boolean hasNext() {
		return index<source.items.length;
	}

	@Override
	public Object next() {

		if (index>=source.items.length) {
			throw new NoSuchElementException();
		}
		
		return source.items[index++];
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
		
} // end class
