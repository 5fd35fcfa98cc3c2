package com.quarelia.standardviews.common;

import com.quarelia.Refreshable;

/**
 * A view with a context menu, as its popup controller ({@link ContextMenuHook}) sees it: the control that shows the
 * view's state, which the controller brings up to date before the menu shows.
 */
public class ViewContext {

	public final Refreshable viewState;

	public ViewContext(final Refreshable viewState) {
		this.viewState = viewState;
	}
}
