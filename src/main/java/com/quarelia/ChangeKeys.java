package com.quarelia;

/** The kinds of change to a model that a view of its tiles lays itself out again for. */
public class ChangeKeys
{
	/** A change of the model's rows (its data). */
	public static final OrderedName ROW_KEY = ModelProperties.DATA;

	/** A change of the model's layout. */
	public static final OrderedName LAYOUT_KEY = ModelProperties.LAYOUT;

	/** A change of the size of the model's views. */
	public static final OrderedName SIZE_KEY = new OrderedName("model.size");
}
