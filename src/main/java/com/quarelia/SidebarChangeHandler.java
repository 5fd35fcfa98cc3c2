/*
 * Reacts to change events for a SidebarSplitPanel. The three checks are independent, so one event
 * can refresh the sidebar, hide it and update borders, in that order.
 */
package com.quarelia;

class SidebarChangeHandler implements ChangeEventHandler{
	final SidebarSplitPanel target;

	SidebarChangeHandler(SidebarSplitPanel target) {
		this.target = target;
	}

	@Override
	public void handle(ChangeEvent2 event) {
		
		if ( target.sidebar!=null && ViewSettings.isVisibleInSidebarFor(event)) {
			target.refreshSidebar();
		}
		if (event.isClosing()) {
			target.hideSidebar();
		}
		if (event.hasChanged(Constants.BORDERS)) {
			target.updateBorders();
		}

	}
}
