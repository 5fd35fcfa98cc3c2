package com.quarelia.pub;

import com.quarelia.OrderedName;

/**
 * The change tags of a view: a change event carries the tags of what it changed, and the handlers of the view test
 * them with {@link com.quarelia.ChangeEvent2#affects(Object)}.
 */
public final class ViewProperties {

	/** The size of the view changed. */
	public static final OrderedName SIZE = new OrderedName("view.size");

	private ViewProperties() {
	}
}
