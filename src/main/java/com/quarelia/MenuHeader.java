package com.quarelia;

/**
 * A label that heads a group of items in a menu (MenuHelper's labels); its owner hides it with the group.
 */
public class MenuHeader extends MenuLabel {

	public MenuHeader(String text) {
		super(text);
	}
}
