package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.util.Task5;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.List;

/**
 * Reads the list of items stored in a resource, as a task that a progress dialog runs ({@link ItemStore#loadList});
 * the twin of {@link ListUpdateTask}, which writes it.
 */
class ListLoader extends Task5<List, IOException> {

	final Resource source;

	ListLoader(final Resource source) {
		this.source = source;
	}

	@Override
	public List call() throws IOException {
		return ItemStore.fetchList(source);
	}
}
