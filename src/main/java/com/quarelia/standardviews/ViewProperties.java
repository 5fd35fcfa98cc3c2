package com.quarelia.standardviews;

import com.quarelia.Property;

/**
 * The properties of a standard view: the positive whole numbers that {@link IntegerSettingHandler} reads and
 * writes (kept at 1 or more), and the fields that a single-item view shows as its caption and text.
 */
public class ViewProperties {

	/** A whole-number setting of a view (a count or a size), never below 1. */
	public static final Property<Integer> INTEGER_PROPERTY = new Property<Integer>("integerProperty", null, 0);

	/** The field whose value a single-item view shows as its caption (StandardView5). */
	public static final Property<String> caption = new Property<String>("caption", null, 0);

	/** The field whose value a single-item view shows as its text, under the details. */
	public static final Property<String> text = new Property<String>("text", null, 0);

	/** A flag of a view whose changes the view does not lay out again for (StandardView5.handle returns on them). */
	public static final Property<Boolean> blocking = new Property<Boolean>("blocking", null, 0);
}
