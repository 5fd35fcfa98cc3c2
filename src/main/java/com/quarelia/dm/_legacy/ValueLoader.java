package com.quarelia.dm._legacy;

import com.quarelia.ContentSource;
import com.quarelia.util.ValueTask;

import java.io.IOException;

class ValueLoader extends ValueTask<LoadedDocument, IOException> {
	ValueLoader(ItemTree owner, ContentSource source) {
		this.owner = owner;
		this.source = source;
	}

	final ItemTree owner;

	final ContentSource source;

	@Override
	public LoadedDocument call() throws IOException {
		return DocumentLoader.loadDocument(this.source);
	}
}
