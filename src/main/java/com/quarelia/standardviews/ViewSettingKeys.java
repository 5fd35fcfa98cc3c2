package com.quarelia.standardviews;

import com.quarelia.NodeProperty;
import com.quarelia.OrderedValues;

/**
 * The settings of a view that its panes keep under the view's key in its settings table.
 */
final class ViewSettingKeys {

	private ViewSettingKeys() {
	}

	/** The names of the view's value groups in the order its pane shows them (ValueCollectPane stores it). */
	static final NodeProperty<OrderedValues> ORDER_KEY = new NodeProperty<OrderedValues>("valueOrder", "valueOrder", 0);
}
