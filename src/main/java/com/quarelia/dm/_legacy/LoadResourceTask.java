package com.quarelia.dm._legacy;

import com.quarelia.ConfigFileReader;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Task5;
import com.quarelia.util.res.Resource;

/**
 * Opens a file dropped on a flow panel as a document, so that {@link ChangeType} can add the blocks that its result
 * holds; {@link com.quarelia.util.FileDialogs#runTask} runs it under a progress dialog.
 */
class LoadResourceTask extends Task5<EditorFactory, Exception> {
	final ChangeType owner;
	final Resource resource;

	LoadResourceTask(ChangeType owner, Resource resource) {
		this.owner = owner;
		this.resource = resource;
	}

	@Override
	public EditorFactory call() throws Exception {
		return EditorFactory.open(owner.panel, new ConfigFileReader(resource));
	}
}
