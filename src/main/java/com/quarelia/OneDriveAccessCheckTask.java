/*
 * Answers whether the item at a path can be fetched through the client. A successful fetch and
 * check give true, and an HTTP 403 or 404 gives false. Any other status, or any other IOException,
 * is thrown on to the caller.
 */
package com.quarelia;

import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.util.BaseTask;
import com.quarelia.util.HttpStatusException;

import java.io.IOException;

/** Whether the drive item at a path can be read through the source's client (OneDriveSource.hasAccess). */
class OneDriveAccessCheckTask extends BaseTask<Boolean, IOException> {
	final OneDriveSource owner;
	final OneDriveClient client;
	final ResourcePath2 path;

	OneDriveAccessCheckTask(final OneDriveSource owner, final String name, final OneDriveClient client, final ResourcePath2 path) {
		super(name);
		this.owner = owner;
		this.client = client;
		this.path = path;
	}

	@Override
	protected Boolean compute() throws IOException {
		try {
			JsonNode item = this.client.getItem(this.path);
			OneDriveClient.checkResponse(item);
			return Boolean.TRUE;
		} catch (HttpStatusException e) {
			// Forbidden and not-found both mean "no access" rather than an error, so a missing
			// file yields false.
			if (e.code == 403 || e.code == 404) {
				return Boolean.FALSE;
			}
			throw e;
		}
	}
}
