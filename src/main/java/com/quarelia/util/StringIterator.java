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
	
	
	/** The parts already split off the text (as a column's splitter gives them), or null. */
	private final String[] parts;

	public StringIterator(String text, String separator) {
		this.text = text;
		this.separator = separator;
		this.parts = null;
		position = (text == null) ? -1 : 0;
	}

	/** An iterator over the given parts, in order (SelectionResolver: the tokens of a multi-valued cell). */
	public StringIterator(String[] parts) {
		this.text = null;
		this.separator = null;
		this.parts = parts;
		position = (parts == null || parts.length == 0) ? -1 : 0;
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
		if (parts != null) {
			final String part = parts[position];
			position = (position + 1 < parts.length) ? position + 1 : -1;
			return part;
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
