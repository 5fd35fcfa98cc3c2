package com.quarelia;

import java.io.IOException;

class OAuthCheckTask extends com.quarelia.util.BaseTask<Boolean, IOException> {

	final GoogleDriveFileLocationOptions options;
	final GoogleDriveLocationHandler owner;
	OAuthCheckTask(final GoogleDriveLocationHandler o, final String displayText, final GoogleDriveFileLocationOptions googleDriveFileLocationOptions) {
		super(displayText);
		this.owner = o;
		options = googleDriveFileLocationOptions;
	}

	@Override
	protected boolean isCancellable() {
		return false;
	}

	@Override
	protected Boolean execute() throws IOException {
		final NamedItem parts = new NamedItem(options.filePath, null);
		final String rootId = options.getRootId();
        return GoogleDriveUtil.findFile(owner.getDriveService(options.oauthOptions), rootId, parts, true) != null;
	}

}
