/*
 * A deferred task that keeps a group definition and a resource root at construction. When called,
 * it returns whatever the definition's getViewTypeMapCopy gives for that root.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ResourceRoot;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.util.ResultTask2;

import java.util.Map;

class MapLoadTask extends ResultTask2<Map<String, AbstractAvailableViewType>> {
	final ResourceRoot key;
	final GroupDefinition source;
	MapLoadTask(GroupDefinition source, ResourceRoot key) {
		this.source = source;
		this.key = key;
	}
	@Override
	public Map<String, AbstractAvailableViewType> call() {
		return this.source.getViewTypeMapCopy(this.key);
	}
}
