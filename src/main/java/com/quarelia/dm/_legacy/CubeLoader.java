package com.quarelia.dm._legacy;

import com.quarelia.ContentSource;
import com.quarelia.util.ValueTask;

import java.io.IOException;

class CubeLoader extends ValueTask<LoadedDocument, IOException> {
	CubeLoader(DocumentPanel owner, ContentSource source) {
		this.owner = owner;
		this.source = source;
	}

	final DocumentPanel owner;

	final ContentSource source;

	@Override
	public LoadedDocument call() throws IOException {
		return DocumentLoader.loadDocument(this.source);
	}
}
