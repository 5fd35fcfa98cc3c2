package com.quarelia.dm._legacy;

import java.util.ArrayList;

import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.RuleSet;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * The settings of a MongoDB source (MongoDbSourcePanel edits them): the connection and collection, the query that
 * reads it (the filters, or a custom query that takes their place), the field mapping and the rows to skip and read.
 */
public class MongoDbSource extends Bean implements FieldValue {

	public MongoConnectionDetails connectionDetails;

	public Collection2 collection;

	public int limit;

	public int skip;

	public String customQuery;

	public Object mapping;

	public RuleSet filters;

	/** The field elements of the filters, as the filter editor lists them. */
	public ArrayList filtersFieldElements;

	public MongoDbSource() {
	}

	/** A copy of the settings; the connection and the filters are copied too. */
	public MongoDbSource(MongoDbSource copyFrom, ArgumentHolder marker) {
		this.connectionDetails = copyFrom.connectionDetails == null ? null : new MongoConnectionDetails(copyFrom.connectionDetails, null);
		this.collection = copyFrom.collection;
		this.limit = copyFrom.limit;
		this.skip = copyFrom.skip;
		this.customQuery = copyFrom.customQuery;
		this.mapping = copyFrom.mapping;
		this.filters = copyFrom.filters == null ? null : new RuleSet(copyFrom.filters, null);
		this.filtersFieldElements = copyFrom.filtersFieldElements == null ? null : new ArrayList(copyFrom.filtersFieldElements);
	}

	/** The loader that reads the collection. */
	@Override
	public Node3 getDataType() {
		return MongoDbLoader.INSTANCE;
	}

	@Override
	public Executable derive(boolean forceStale) {
		return null;
	}
}
