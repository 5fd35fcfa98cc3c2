package com.quarelia;

/**
 * The item kinds under whose filter keys the items of the filter panels test their changes: the item kind of
 * those panels, {@link ItemRegistry4#ITEM_L}, as ExpandablePanel and DocumentPanel test it.
 */
public final class FilterDefaults {

	/** The item kind of the filter panels' items. */
	public static final ItemDefinition ITEM = ItemRegistry4.ITEM_L;

	private FilterDefaults() {
	}
}
