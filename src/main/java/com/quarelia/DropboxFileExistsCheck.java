/*
 * Checks, as a task that cannot be cancelled, whether a Dropbox location exists. It builds a
 * client from the location's access token, maps the location to a resource path through
 * PathMapper, and asks DropboxFiles.
 */
package com.quarelia;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.quarelia.util.BaseTask;

import java.io.IOException;

class DropboxFileExistsCheck extends BaseTask<Boolean, IOException> {
	
	final DropboxFileLocationOptions connection;
	final DropboxStorage owner;
	
	DropboxFileExistsCheck(DropboxStorage owner, final String name, final DropboxFileLocationOptions connection) {
		super(name);
		this.owner = owner;
		this.connection = connection;
	}
	
	@Override
	protected boolean isCancellable() {
		return false;
	}
	
	@Override
	protected Boolean compute() throws IOException {
		DbxClientV2 client = DropboxFiles.createClient(connection.connectionOptions.accessToken);
		try {
			return DropboxFiles.exists(client, PathMapper.mapper.toResourcePath(connection));
		} catch (DbxException e) {
			throw new IOException(e);
		}
	}
}
