package com.quarelia.standardviews.common;

import com.quarelia.NodeProperty;

/**
 * A change key of a standard view ({@link EventBus#paintEvent}) that a tool can raise again for one view.
 */
public class ViewEventProperty extends NodeProperty<String> {

	public ViewEventProperty(String key) {
		super(key, null, 0);
	}

	/**
	 * Raises the event for the view again, naming the tool that asks for it: the value is set for the view's key
	 * on its model, whose listeners get the change (the view paints again).
	 */
	public void reset(BaseStandardView view, String toolId) {
		set(view.getModel(), view.getLayoutInfo(), toolId);
	}
}
