package com.quarelia.dm._legacy;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;

/** Reads from the MongoDB server of a source's connection (MongoDbCollectionFingerprint asks it the size of a collection). */
class SourceLoader {

	private final MongoDbSource source;

	SourceLoader(MongoDbSource source) {
		this.source = source;
	}

	/** The number of documents in the named collection of the connection's database. */
	long getCollectionSize(String collectionName) {
		final MongoConnectionDetails c = source.connectionDetails;
		final MongoClientOptions options = MongoClientOptions.builder().sslEnabled(c.sslEnabled).build();
		final ServerAddress address = new ServerAddress(c.hostName, c.port);
		final MongoClient client;
		if (c.anonymousUser) {
			client = new MongoClient(address, options);
		} else {
			final String authDatabase = c.authenticationDatabaseName != null ? c.authenticationDatabaseName : c.databaseName;
			client = new MongoClient(address, MongoCredential.createCredential(c.username, authDatabase, c.password.toCharArray()), options);
		}
		try {
			return client.getDatabase(c.databaseName).getCollection(collectionName).countDocuments();
		} finally {
			client.close();
		}
	}
}
