package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;

/**
 * The options that the import panels of a {@link WorkspaceHost}'s blocks read from the host (see
 * {@link ImportTask#createWorker()}): the document that the imported data is published to.
 */
public class HostSourceOptions {

	private final WorkspaceHost host;

	HostSourceOptions(WorkspaceHost host) {
		this.host = host;
	}

	/** The document that the host's blocks publish to: the host's publisher. */
	public EditorFactory getPublishingContext() {
		return host.getPublisher();
	}
}
