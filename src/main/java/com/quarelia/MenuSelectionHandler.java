package com.quarelia;

/**
 * Takes the item chosen from a host's menu (pub.MenuItemListener): the host's engine and the text of the item.
 */
public interface MenuSelectionHandler {

	void onSelect(ValueField engine, String text);
}
