package com.quarelia.standardviews;

import com.quarelia.MessageDialogs;

/**
 * Shows the debug text of a view (ViewActionListener2, a debug menu item) in a message over the view, titled by the
 * view's colour target. Not common.azalea.ViewDebugHelper, the settings panel base of that name.
 */
class ViewDebugHelper {

	final ViewContext2 context;
	final String info;
	final ColorTarget target;

	ViewDebugHelper(ViewContext2 context, String info, ColorTarget target) {
		this.context = context;
		this.info = info;
		this.target = target;
	}

	void show() {
		MessageDialogs.showMessage(context, target == null ? null : target.title, info);
	}
}
