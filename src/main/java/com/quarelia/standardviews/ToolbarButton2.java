package com.quarelia.standardviews;

import com.quarelia.MenuBase;

/**
 * The map plug-in's menu in a window's menu bar (MapViewPlugin.initUi): a menu named by the text it is given, which
 * lists the maps that can be opened ({@link MapListPanel} in {@link MainAction}). ToolbarButton is the action
 * button of a details view; this is the plug-in's menu.
 */
@SuppressWarnings("serial")
class ToolbarButton2 extends MenuBase {

	final MapViewPlugin owner;

	ToolbarButton2(final MapViewPlugin owner, final String text) {
		super(text);
		this.owner = owner;
	}
}
