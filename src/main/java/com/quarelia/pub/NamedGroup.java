/*
 * Radio menu item that holds its owning view menu, a name and a DvrType value, all fixed at
 * construction.
 */
package com.quarelia.pub;

import com.quarelia.DvrType;
import com.quarelia.PageRadioMenuItem;

public class NamedGroup extends PageRadioMenuItem {
	
	final ViewMenu group;
	
	final String name;
	
	final DvrType value;

	public NamedGroup(ViewMenu menu, String name, DvrType entry) {
		super();
		this.group = menu;
		this.name = name;
		this.value = entry;
	}

}
