package com.quarelia.util.res;

import com.quarelia.util.Chain;

import java.io.File;

/** A loaded resource: its key and the local file that holds it. */
public class ResourceEntry implements Chain<ResourceEntry, ResultKey> {

	public final ResultKey key;

	public final File file;

	ResourceEntry(final ResultKey key, final File file) {
		this.key = key;
		this.file = file;
	}

	@Override
	public ResultKey getNext() {
		return key;
	}
}
