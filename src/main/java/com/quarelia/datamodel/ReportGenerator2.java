/*
 * Resolves a block's options into at most one table. It fetches rows through the schema of the
 * report options, then wraps them with the key from the report registry and the cache into a
 * single table spec.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.Collections;
import java.util.List;

public class ReportGenerator2 implements ValueResolver2<SizmekOptions> {
	


	@Override
	public List<TableSpec> collect3(Block<SizmekOptions> block, PagedQueryHandler progress, Cache2 cache, ItemInfo itemInfo, ExecutionContext2 context) throws Exception {
		final SizmekOptions o = block.getOptions();

		//wrap data table into table spec
		final DataTable report = o.reportOptions.getSchema().fetchRows(o.reportOptions);
		// Returns null, not an empty list, when no table is fetched, so callers must check for
		// null.
		if (report==null) return null;

		return Collections.singletonList(
				new TableSpec(
						Reports.INSTANCE.keyFor(block.getOptions()),
						report, cache
						));
	}
	



}
