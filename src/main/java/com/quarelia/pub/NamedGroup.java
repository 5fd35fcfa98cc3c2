package com.quarelia.pub;

import com.quarelia.OmniServer;
import com.quarelia.PageRadioMenuItem;

public class NamedGroup extends PageRadioMenuItem {
	
	final ViewMenu group;
	
	final String name;
	
	final OmniServer value;

	public NamedGroup(ViewMenu menu, String name, OmniServer server) {
		super();
		this.group = menu;
		this.name = name;
		this.value = server;
	}

}
