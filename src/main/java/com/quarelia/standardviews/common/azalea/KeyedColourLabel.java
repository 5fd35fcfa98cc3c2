package com.quarelia.standardviews.common.azalea;

import com.quarelia.ColoredTagSet;
import com.quarelia.util.ValueUtils;

import java.awt.Color;

class KeyedColourLabel extends ColoredTagSet {
	
	/**
	 * Index of this label, compared alongside the key when merging
	 */
	final int index;

	/**
	 * Distinguishing key, such as a Node
	 */
	final Object key;

	/**
	 * Create a new KeyedColourLabel with a key
	 * 
	 * @param label
	 *            Label
	 * @param color
	 *            Colour
	 * @param key
	 *            Key, may be null
	 */
	KeyedColourLabel(String label, Color color, int index, Object key, boolean allExact) {
		super(label, color, allExact);
		this.index = index;
		this.key = key;
	}

	/**
	 * Key-aware merge -- merges into this label only if the other is a KeyedColourLabel with the same index and key; otherwise merges into a copy.
	 */
	@Override
	public ColoredTagSet merge(ColoredTagSet another) {
		if (another == null)
			return this;
		else if (matchesKey(another))
			return super.merge(another);
		return new ColoredTagSet(this).merge(another);
	}

	private boolean matchesKey(ColoredTagSet another) {
		if (!(another instanceof KeyedColourLabel))
			return false;
		KeyedColourLabel anotherY = (KeyedColourLabel)another;
		if (anotherY.index != index)
			return false;
		return ValueUtils.equalObjects(this.key, anotherY.key);
	}
}
