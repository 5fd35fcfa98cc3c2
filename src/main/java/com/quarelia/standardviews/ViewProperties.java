package com.quarelia.standardviews;

import com.quarelia.Property;

/**
 * The properties of a standard view that hold a positive whole number; {@link IntegerSettingHandler} reads and
 * writes them, and keeps each at 1 or more.
 */
public class ViewProperties {

	/** A whole-number setting of a view (a count or a size), never below 1. */
	public static final Property<Integer> INTEGER_PROPERTY = new Property<Integer>("integerProperty", null, 0);
}
