package com.quarelia.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** 
 * An iterator over the items of a multi-valued text: the parts between its
 * separators, trimmed, in order. It does not support removal.
 */
public class StringIterator
implements Iterator<String>
{
	private final String text;
	private final String separator;
	private int position;
	
	
	public StringIterator(String text, String separator) {
		this.text = text;
		this.separator = separator;
		position = (text == null) ? -1 : 0;
	}
	
	@Override
	public boolean hasNext() {
		return position >= 0;
	}

	@Override
	public String next() {

		if (position < 0) {
			throw new NoSuchElementException();
		}
		
		final int end = (separator == null || separator.isEmpty()) ? -1 : text.indexOf(separator, position);
		final String item;
		if (end < 0) {
			item = text.substring(position);
			position = -1;
		}
		else {
			item = text.substring(position, end);
			position = end + separator.length();
		}
		return item.trim();
	}
		
} // end class
