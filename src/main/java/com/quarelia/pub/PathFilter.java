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

	/**
	 * Whether a resource that stands on no local file is copied with the groups: one that listings take in (not
	 * hidden, see {@link Resource#isExcluded()}).
	 */
	boolean accepts(final Resource resource) {
		return !resource.isExcluded();
	}

	/**
	 * Whether a local link is followed by the copy: its target can be read, and it leads outside the destination
	 * folder, so that a copy never copies into itself.
	 */
	boolean checkLink(final Resource resource) {
		final String target = resource.getLink();
		if (target == null) {
			return false;
		}
		final String destination = this.root.getLink();
		return destination == null || !(target.equals(destination) || target.startsWith(destination + java.io.File.separator));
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
