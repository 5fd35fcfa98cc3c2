package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.TextTableParser;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/**
 * Reads a MongoDB source ({@link MongoDbSource}) into a table: the documents of its collection that its query
 * (the custom query, or the one its filters make: {@link MongoQueryBuilder}) selects, within its skip and limit.
 */
final class MongoDbLoader implements Node3 {

	static final MongoDbLoader INSTANCE = new MongoDbLoader();

	private MongoDbLoader() {
	}

	@Override
	public ContextBinding load(FieldValue source, TaskNode task, Component parent, FormatSettings settings) throws Exception {
		final MongoDbSource mongoSource = (MongoDbSource) source;
		final TextTableParser reader = new TextTableParser(settings);
		new SourceLoader(mongoSource).read(mongoSource.collection.collectionName, MongoQueryBuilder.buildQuery(mongoSource),
				mongoSource.skip, mongoSource.limit, reader);
		final DataTable table = reader.search(source, parent);
		table.setSource(source);
		return new ContextBinding(table);
	}

	@Override
	public Node3 getFactory() {
		return this;
	}
}
