package com.quarelia.standardviews;

import com.quarelia.Key2;
import com.quarelia.PanelSource;

/**
 * The fields that a view is bound to, stored per view under its key (the hover plot binds its value and split
 * fields so before its view is registered).
 */
public final class FieldBindings {

	/** The field whose values the view shows. */
	public static final FieldBindings VALUE = new FieldBindings("valueField");
	/** The field the view's rows are broken down by. */
	public static final FieldBindings SPLIT = new FieldBindings("splitField");

	private final ViewProperty<String> property;

	private FieldBindings(String name) {
		this.property = new ViewProperty<String>(name, 0, null);
	}

	/** Binds the view of the key on the table to the field (null unbinds it). */
	public void bind(PanelSource table, Key2 key, String field) {
		property.put(table, key, field);
	}
}
