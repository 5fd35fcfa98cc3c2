package com.quarelia.pub;

import com.quarelia.util.VoidTask;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the update's media from the update server into the installation folder (UpdateManager.applyUpdate). A
 * second class beside UpdateTask, which refreshes a document's session.
 */
class UpdateTask2 extends VoidTask<IOException> {

	final String mediaURL;

	final byte[] serverURL;

	final Resource destDir;

	UpdateTask2(String mediaURL, byte[] serverURL, Resource destDir) {
		this.mediaURL = mediaURL;
		this.serverURL = serverURL;
		this.destDir = destDir;
	}

	@Override
	public void run() throws IOException {
		Resource media = ResourceLoader2.resolve(new String(serverURL, StandardCharsets.UTF_8), mediaURL);
		media.copyTo(destDir, null, true);
	}
}
