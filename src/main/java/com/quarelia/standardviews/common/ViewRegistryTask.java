package com.quarelia.standardviews.common;

import com.quarelia.ResourceRoot;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.util.ResultTask2;

/** Looks up a view type by name in the tree of a resource root, under the registry's lock. */
class ViewRegistryTask extends ResultTask2<AbstractAvailableViewType> {
	final GroupDefinition owner;
	final ResourceRoot root;
	final String viewTypeName;
	ViewRegistryTask(GroupDefinition owner, ResourceRoot root, String viewTypeName) {
		this.owner = owner;
		this.root = root;
		this.viewTypeName = viewTypeName;
	}
	@Override
	public AbstractAvailableViewType call() {
		return this.owner.getViewTypeTree(this.root).getViewType(this.viewTypeName);
	}
}
