package com.quarelia.pub;

/**
 * A component of a view whose show option can be chosen from the window's popup menu
 * (MinorWindowPopupMenu); its choice is kept in the view's ShowOptions under its key.
 */
public interface OptionItem extends Keyed {

	/** Whether the item offers its show option now. */
	boolean isOptionActive();
}
