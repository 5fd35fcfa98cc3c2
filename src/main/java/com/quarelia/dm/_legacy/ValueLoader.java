/*
 * A background task that reads the given resource into a folder tree through the document loader;
 * loading failures surface as IOException to the caller.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Resource2;
import com.quarelia.util.Task5;

import java.io.IOException;

class ValueLoader extends Task5<FolderNode, IOException> {
	ValueLoader(ItemTree owner, Resource2 source) {
		this.owner = owner;
		this.source = source;
	}

	final ItemTree owner;

	final Resource2 source;

	@Override
	public FolderNode call() throws IOException {
		return DocumentLoader.loadDocument(this.source);
	}
}
