package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.ItemSet2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.util.List;

/**
 * Writes the named groups of a data tree, each into a folder of its own below the destination folder (see
 * {@link LoadSeriesTask} and {@link CopyContext}), as a task that shows its progress over the window it runs for.
 */
class PathFilter {

	/** The data tree whose groups are written. */
	final DataTable2 tree;

	/** The window that the progress and the messages of the job are shown over. */
	final Component parentComponent;

	/** The destination folder. */
	final Resource root;

	/** The names of the groups to write. */
	final List<String> names;

	PathFilter(final DataTable2 tree, final Component parentComponent, final Resource root, final List<String> names) {
		this.tree = tree;
		this.parentComponent = parentComponent;
		this.root = root;
		this.names = names;
	}

	/** Writes the chosen groups of the tree; nothing when the tree has no groups or none is chosen. */
	void run() {
		final ItemSet2 groups = ItemSet2.getOrCreate(this.tree, false);
		if (groups == null || groups.size() == 0 || this.names == null || this.names.isEmpty()) {
			return;
		}
		FileDialogs.runTask(this.parentComponent, this.root.getName(), new LoadSeriesTask(this, groups));
	}
}
