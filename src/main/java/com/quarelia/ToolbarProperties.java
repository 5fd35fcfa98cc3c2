package com.quarelia;

/**
 * The change tags of a view's toolbar (as {@link ModelProperties} has the model's): a change event carries the tag
 * of what it changed, and the toolbars test it with {@link ChangeEvent2#affects(Object)}.
 */
public final class ToolbarProperties {

	/** The items of the toolbar changed: the toolbar is filled again. */
	public static final OrderedName ITEMS = new OrderedName("toolbar.items");

	private ToolbarProperties() {
	}
}
