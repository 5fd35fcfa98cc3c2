package com.quarelia.standardviews.common;

import com.quarelia.ResourceRoot;
import com.quarelia.pub.AvailableViewTypes;
import com.quarelia.util.ResultTask2;

/** Loads the view-type tree of a project's resource root, under the registry's lock. */
class TreeLoadTask extends ResultTask2<AvailableViewTypes> {
	final GroupDefinition owner;
	final ResourceRoot folderLookup;
	TreeLoadTask(GroupDefinition owner, ResourceRoot folderLookup) {
		this.owner = owner;
		this.folderLookup = folderLookup;
	}
	@Override
	public AvailableViewTypes call() {
		return this.owner.loadViewTypeTree(this.folderLookup);
	}
}
