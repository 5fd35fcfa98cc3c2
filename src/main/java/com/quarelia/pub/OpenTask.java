package com.quarelia.pub;

import com.quarelia.TypeNameMap;
import com.quarelia.util.Pair3;
import com.quarelia.util.ResultTask;

/** Opens one entry of a {@link RecentFilesMenu}: the document at its path, with its types and preview. */
class OpenTask extends ResultTask<Pair3<TypeNameMap, byte[]>> {

	final RecentFilesMenu owner;
	final String path;

	OpenTask(RecentFilesMenu owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public Pair3<TypeNameMap, byte[]> call() throws Exception {
		return owner.loadDocument(path, getStatus());
	}
}
