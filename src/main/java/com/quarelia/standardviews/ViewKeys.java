package com.quarelia.standardviews;

import com.quarelia.NodeProperty;

/**
 * The keys of a standard view's bound values: its property value, which {@link StandardViewPropertyHandler} clears
 * when a value of the view is finished and whose changes it asks to hear.
 */
final class ViewKeys {

	private ViewKeys() {
	}

	public static final NodeProperty<Object> PROPERTY = new NodeProperty<Object>("view.property", null, 0);
}
