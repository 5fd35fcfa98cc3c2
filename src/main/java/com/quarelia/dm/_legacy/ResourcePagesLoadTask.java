/*
 * Loads the page items for one resource through PageUtils.loadPages as a result task, keeping the
 * owning browser alongside and returning the loaded list unchanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ResultTask;
import com.quarelia.util.res.Resource;

import java.util.List;

class ResourcePagesLoadTask extends ResultTask<List<PageItem>> {

	final PageBrowser owner;
	final Resource resource;

	ResourcePagesLoadTask(PageBrowser owner, Resource resource) {
		this.owner = owner;
		this.resource = resource;
	}

	@Override
	public List<PageItem> call() throws Exception {
		return PageUtils.loadPages(resource);
	}

}
