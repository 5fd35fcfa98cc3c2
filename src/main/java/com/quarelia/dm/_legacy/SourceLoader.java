package com.quarelia.dm._legacy;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.quarelia.DataTable2;
import com.quarelia.TextTableParser;
import com.quarelia.datamodel.PublishMethod;
import com.quarelia.util.TaskNode;

import org.bson.Document;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.List;

/**
 * Reads from and writes to the MongoDB server of a connection (MongoDbCollectionFingerprint asks it the size of a
 * collection, MongoDbPublisher writes a table to a collection).
 */
class SourceLoader {

	private final MongoConnectionDetails c;

	SourceLoader(MongoDbSource source) {
		this(source.connectionDetails);
	}

	SourceLoader(MongoConnectionDetails connection) {
		this.c = connection;
	}

	/** The number of documents in the named collection of the connection's database. */
	long getCollectionSize(String collectionName) {
		final MongoClient client = connect();
		try {
			return client.getDatabase(c.databaseName).getCollection(collectionName).countDocuments();
		} finally {
			client.close();
		}
	}

	/**
	 * Writes each row of the table as a document (one field per named column) to the named collection of the
	 * connection's database; a method that replaces the data empties the collection first, the others add to it.
	 */
	void load(String publishMethod, String collectionName, DataTable2 table, List<String> columnNames, TaskNode task) {
		final List<Document> documents = new ArrayList<Document>();
		for (int row = 0; row < table.getRowCount(); row++) {
			final Document document = new Document();
			for (String name : columnNames) {
				document.put(name, table.getValue(table.getColumnIndex(name), row));
			}
			documents.add(document);
		}
		final MongoClient client = connect();
		try {
			final MongoCollection<Document> collection = client.getDatabase(c.databaseName).getCollection(collectionName);
			if (PublishMethod.REPLACE.name().equalsIgnoreCase(publishMethod)
					|| PublishMethod.REPLACE_DATA.name().equalsIgnoreCase(publishMethod)) {
				collection.deleteMany(new Document());
			}
			if (!documents.isEmpty()) {
				collection.insertMany(documents);
			}
		} finally {
			client.close();
		}
	}

	/**
	 * Reads the documents of the named collection that the query (a JSON filter; all documents where null) selects,
	 * skipping the first skip of them and reading up to limit (all where 0): the reader gets the field names in the
	 * order first seen, then each document's values as text.
	 */
	void read(String collectionName, String query, int skip, int limit, TextTableParser reader) {
		final MongoClient client = connect();
		try {
			final MongoCollection<Document> collection = client.getDatabase(c.databaseName).getCollection(collectionName);
			final FindIterable<Document> found = collection.find(query == null ? new Document() : Document.parse(query)).skip(skip);
			if (limit > 0) {
				found.limit(limit);
			}
			final List<Document> documents = found.into(new ArrayList<Document>());
			final Set<String> names = new LinkedHashSet<String>();
			for (Document document : documents) {
				names.addAll(document.keySet());
			}
			reader.setFieldNames(new ArrayList<String>(names));
			for (Document document : documents) {
				final List<String> row = new ArrayList<String>();
				for (String name : names) {
					final Object value = document.get(name);
					row.add(value == null ? null : value.toString());
				}
				reader.addRow(row);
			}
		} finally {
			client.close();
		}
	}

	private MongoClient connect() {
		final MongoClientOptions options = MongoClientOptions.builder().sslEnabled(c.sslEnabled).build();
		final ServerAddress address = new ServerAddress(c.hostName, c.port);
		final MongoClient client;
		if (c.anonymousUser) {
			client = new MongoClient(address, options);
		} else {
			final String authDatabase = c.authenticationDatabaseName != null ? c.authenticationDatabaseName : c.databaseName;
			client = new MongoClient(address, MongoCredential.createCredential(c.username, authDatabase, c.password.toCharArray()), options);
		}
		return client;
	}
}
