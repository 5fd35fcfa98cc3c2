/*
 * Checks, as a task that cannot be cancelled, whether a path exists in an Azure Data Lake Gen2
 * file system. It builds a service client from the location's account name and key, wraps the
 * path, and asks FileSystemClient whether it exists.
 */
package com.quarelia;

import com.azure.storage.file.datalake.DataLakeServiceClient;
import com.quarelia.util.BaseTask;
import com.quarelia.StorageException;

import java.io.IOException;

class AzureFileExistsCheck extends BaseTask<Boolean, IOException> {
	
	final Gen2StorageFileLocationOptions connection;
	final AzureDataLakeStorage owner;
	
	AzureFileExistsCheck(AzureDataLakeStorage owner, final String name, final Gen2StorageFileLocationOptions connection) {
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
		try {
			DataLakeServiceClient client = FileSystemClient.createClient(connection.connectionOptions.accountName, connection.connectionOptions.accountKey);
			ResourcePath2 fsc = new ResourcePath2(connection.path);
			return FileSystemClient.exists(client, connection.fileSystem, fsc);
		} catch (StorageException e) {
			return false;
		}
	}
}
