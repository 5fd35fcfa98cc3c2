package com.quarelia.pub;

import com.quarelia.CellDecorator;
import com.quarelia.DataTable2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.awt.Dimension;

/**
 * The host of the resources of a table's items (RefreshItemsTask): each item of the table is brought up to date
 * with its refreshed copy, whose resource is the item's file in the folder of the items' resources.
 */
class BOTH_SOURCES {

	/**
	 * Brings the table's item (none where the table no longer holds it) up to date with its refreshed copy: it takes
	 * the copy's resource. The item's progress node runs while it does.
	 */
	void updateItem(final DataTable2 context, final CellDecorator actual, final CellDecorator refreshed, final TaskNode node,
			final Resource resource, final Dimension size, final boolean replace) {
		if (node != null) {
			node.start();
		}
		if (actual != null && (replace || actual.getIcon(context) == null)) {
			actual.setResource(resource);
		}
		if (node != null) {
			node.finish();
		}
	}
}
