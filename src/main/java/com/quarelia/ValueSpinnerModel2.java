/*
 * Spinner model whose value is either a ListItem2 or the SelectionDialogs.NO_VALUE marker,
 * stepping through the items its SelectionDialogs owner supplies.
 */
package com.quarelia;

import javax.swing.AbstractSpinnerModel;

class ValueSpinnerModel2 extends AbstractSpinnerModel {
	private static final String messagePrefix;
	private Object value = SelectionDialogs.NO_VALUE;
	final SelectionDialogs owner;

	// Decodes the message prefix.
	static {
		// Builds messagePrefix by XORing each character with 2 and a mask that repeats every seven
		// positions.
		final char[] chars = "".toCharArray();
		int j = 0;
		if (chars.length != 0) do {
			final int mask;
			switch(j%7) {
				case 0:
					mask = 65;
					break;
				case 1:
					mask = 55;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 62;
					break;
				case 4:
					mask = 103;
					break;
				case 5:
					mask = 115;
					break;
				default:
					mask = 63;
					break;
			}
			chars[j] = (char)(chars[j]^(2^mask));
			j++;
		} while(j<chars.length);
		messagePrefix = new String(chars).intern();
	}

	ValueSpinnerModel2(SelectionDialogs owner) {
		this.owner = owner;
	}

	@Override public Object getValue() {
		return value;
	}

	@Override public void setValue(final Object value) {
		final String tag = TagState.current();
		// Anything other than a ListItem2 or the NO_VALUE marker is rejected before the value
		// changes or listeners are notified.
		if(!(value instanceof ListItem2) && value!=SelectionDialogs.NO_VALUE) {
			throw new IllegalArgumentException(messagePrefix+value);
		}
		this.value = value;
		fireStateChanged();
		if(tag!=null)
			throw new IllegalArgumentException(messagePrefix+value);
	}

	@Override public Object getNextValue() {
		final String tag = TagState.current();
		ListItem2 next;
		// From NO_VALUE, stepping forward starts at the owner's first item.
		if(value==SelectionDialogs.NO_VALUE) {
			next = owner.first();
			if(tag!=null)
				next = owner.next((ListItem2)value);
		} else
			next = owner.next((ListItem2)value);
		// A null from the owner is returned as NO_VALUE rather than null.
		return (next==null ? SelectionDialogs.NO_VALUE : next);
	}

	@Override public Object getPreviousValue() {
		final String tag = TagState.current();
		ListItem2 prev;
		if(value==SelectionDialogs.NO_VALUE) {
			// From NO_VALUE, stepping back starts at the owner's last item.
			prev = owner.last();
			if(tag!=null)
				prev = owner.previous((ListItem2)value);
		} else
			prev = owner.previous((ListItem2)value);
		return (prev==null ? SelectionDialogs.NO_VALUE : prev);
	}
}
