/*
 * Background task that reports whether a Drive file exists at the configured path. It searches
 * from the configured root through the owner's Drive service, which is built from the OAuth
 * options.
 */
package com.quarelia;

import java.io.IOException;

class OAuthCheckTask extends com.quarelia.util.BaseTask<Boolean, IOException> {

	final GoogleDriveFileLocationOptions options;
	final GoogleDriveFileSource owner;
	OAuthCheckTask(final GoogleDriveFileSource o, final String displayText, final GoogleDriveFileLocationOptions googleDriveFileLocationOptions) {
		super(displayText);
		this.owner = o;
		options = googleDriveFileLocationOptions;
	}

	@Override
	protected boolean isCancellable() {
		return false;
	}

	@Override
	protected Boolean compute() throws IOException {
		final ResourcePath2 parts = new ResourcePath2(options.filePath, null);
		final String rootId = options.getRootId();
        // Any non-null search result counts as found.
        return DriveApi.findFile(owner.getDriveService(options.oauthOptions), rootId, parts, true) != null;
	}

}
