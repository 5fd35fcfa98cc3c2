/*
 * Loads the page items for one name through PageUtils.loadPages as a result task, returning that
 * list unchanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ResultTask;

import java.util.List;

class NamedPagesLoadTask extends ResultTask<List<PageItem>> {

	final String name;

	NamedPagesLoadTask(String name) {
		this.name = name;
	}

	@Override
	public List<PageItem> call() throws Exception {
		return PageUtils.loadPages(name);
	}

}
