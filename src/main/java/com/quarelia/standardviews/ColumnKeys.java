package com.quarelia.standardviews;

import com.quarelia.NodeProperty;

/**
 * The settings of a table's fields that place them in the views of a view set ({@link StandardViewSet2}): the name of
 * the view that a field belongs to, and its order, width and alignment there.
 */
final class ColumnKeys {

	private ColumnKeys() {
	}

	public static final NodeProperty<String> NAME = new NodeProperty<String>("column.view", null, 4, null);

	public static final NodeProperty<Integer> ORDER = new NodeProperty<Integer>("column.order", null, 1, null);

	public static final NodeProperty<Integer> WIDTH = new NodeProperty<Integer>("column.width", null, 1, null);

	public static final NodeProperty<Integer> ALIGN = new NodeProperty<Integer>("column.align", null, 1, null);
}
