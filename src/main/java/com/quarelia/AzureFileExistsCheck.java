package com.quarelia;

import com.azure.storage.file.datalake.DataLakeServiceClient;
import com.quarelia.util.BackgroundTask;
import com.quarelia.util.StorageException;

import java.io.IOException;

class AzureFileExistsCheck extends BackgroundTask<Boolean, IOException> {
	
	final AzureLocation connection;
	final AzureStorageProvider owner;
	
	AzureFileExistsCheck(AzureStorageProvider owner, final String name, final AzureLocation connection) {
		super(name);
		this.owner = owner;
		this.connection = connection;
	}
	
	@Override
	protected boolean isCancelable() {
		return false;
	}
	
	@Override
	protected Boolean execute3() throws IOException {
		try {
			DataLakeServiceClient client = AzureFiles.createClient(connection.connectionOptions.accountName, connection.connectionOptions.accountKey);
			NamedItem fsc = new NamedItem(connection.path);
			return AzureFiles.exists(client, connection.fileSystem, fsc);
		} catch (StorageException e) {
			return false;
		}
	}
}
