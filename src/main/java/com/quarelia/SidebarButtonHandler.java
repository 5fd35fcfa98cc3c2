package com.quarelia;

/**
 * Makes the sidebar button of the results menu drop down the choices of the sort field
 * (the menu's sub-menu, {@link ResultsContextMenu#buildSubMenu}).
 */
class SidebarButtonHandler {

	final ResultsContextMenu owner;
	final DropdownMenuButton dropDown;

	SidebarButtonHandler(ResultsContextMenu owner, StyledButton button) {
		this.owner = owner;
		this.dropDown = ResultsContextMenu.buildSubMenu(owner).createDropDown(button);
	}
}
