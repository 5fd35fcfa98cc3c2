/*
 * Prepares a query-driven view of a data table. The query text is normalized and parsed into a
 * record filter, and an index mapping is built from the table and that filter. Field names from
 * the table options are also mapped to their positions. lookupIndex and count then answer through
 * the mapping, translating an index and reporting the mapping's size.
 */
package com.quarelia.datamodel;

import com.quarelia.DataTable;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.queryapi.DefaultQuerySource;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryParser;
import com.quarelia.queryapi.QuerySpec;
import com.quarelia.queryapi.RecordFilterQuery;

import java.util.Map;
import java.util.TreeMap;

class FieldIndexer<E extends QuerySpec> {

	final E query;
	
	final Map<String, Integer> fieldIndexMap; // maps field name to its index in the table options
	final DataTableOptions tableOptions;
	final com.quarelia.util.FormatSettings settings;
	
	final RecordFilterQuery parsedQuery;
	final DataTable dataTable;
	final IndexMapping indexer;

	FieldIndexer(com.quarelia.BlockEntry handler, com.quarelia.util.FormatSettings settings, Block<TextInputOptions> block, final E query) throws QueryException3, RestApiException {
		// Gets the data table from the evaluator cache by the block's name, options and settings,
		// then delegates to the main constructor.
		this(block.getOptions(), settings, query, EvaluatorCache.lookup(handler, block.getName(), block.getOptions(), settings));
	}

	FieldIndexer(final TextInputOptions options, final com.quarelia.util.FormatSettings settings, final E query, DataTable dataTable) throws QueryException3, RestApiException {
		this.query = query;
		this.tableOptions = options.dataTableOptions;
		this.settings = settings;
        
        this.parsedQuery = new RecordFilterQuery(DefaultQuerySource.INSTANCE, QueryParser.parse(com.quarelia.util.TextUtil.normalize(query.query)));
        
        this.dataTable = dataTable;
        this.indexer = IndexMapping.fromQuery(dataTable, this.parsedQuery);
        
        // Case-insensitive ordering makes lookups such as Name and name reach the same entry; if
        // two fields differ only by case, put keeps the later field's index.
        fieldIndexMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for(int i=0; i<tableOptions.fields.size(); i++) {
			final DataTableFieldOptions field = tableOptions.fields.get(i);
			fieldIndexMap.put(field.fieldName, i);
		}
	}
	
	/**
	 * Delegates to the index mapping built in the constructor from the table and the parsed
	 * filter.
	 */
	public int lookupIndex(int index) {
		return indexer.map(index);
	}
	
	public int count() {
		return indexer.getSize();
	}
}
