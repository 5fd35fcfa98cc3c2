package com.quarelia.ent.actions;

import com.quarelia.util.res.NameMatcher;
import com.quarelia.util.res.Resource;

/**
 * Selects the children of a folder that an {@link ItemProcessor} goes through: every folder, so that it is
 * gone through in turn, and the items whose name matches the processor's pattern (all items where it has none).
 */
class ChildrenLister implements NameMatcher {

	ChildrenLister(ItemProcessor itemProcessor) {
		this.owner = itemProcessor;
	}

	@Override
	public boolean accepts(Resource resource) {
		if (resource.isContainer()) {
			return true;
		}
		return owner.pattern == null || owner.pattern.matcher(resource.getName()).matches();
	}

	final ItemProcessor owner;

}
