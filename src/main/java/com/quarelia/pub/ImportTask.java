package com.quarelia.pub;

import com.quarelia.TypeNameMap;
import com.quarelia.util.Pair3;
import com.quarelia.util.ResultTask;

/** Opens every entry of a {@link RecentFilesMenu} again, and remembers each that opened. */
class ImportTask extends ResultTask<Object> {

	final RecentFilesMenu owner;

	ImportTask(RecentFilesMenu owner) {
		this.owner = owner;
	}

	@Override
	public Object call() throws Exception {
		for (String path : owner.recentFiles.getNames()) {
			final Pair3<TypeNameMap, byte[]> docInfo = owner.loadDocument(path, getStatus());
			if (docInfo != null) {
				owner.recentFiles.addFile(path, docInfo);
			}
		}
		return null;
	}
}
