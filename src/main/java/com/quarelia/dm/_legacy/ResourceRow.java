package com.quarelia.dm._legacy;

import com.quarelia.util.res.Resource;

/** One row of a {@link ResourceListEditor}: the chooser of one of its resources, a {@link ResourceChooserPanel}. */
class ResourceRow extends ResourceChooserPanel {

	ResourceRow(ResourceListEditor owner, Resource resource) {
		super(owner, resource);
	}
}
