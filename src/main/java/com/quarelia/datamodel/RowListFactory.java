/*
 * Builds, for an AdWords report recipe, one table that has the report's columns and no rows. It
 * opens an AdWords session from the recipe's options and the context's OAuth lookup, then asks for
 * the report columns with defaults. It wraps an empty DataTable under the key the recipe's
 * definition gives for those options. A single shared instance is exposed, together with a static
 * table that any caller can read or replace.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.ItemInfo;

public class RowListFactory implements ValueResolver2<AdwordsOptions> {

	public static final RowListFactory INSTANCE = new RowListFactory();

	/** The shared state table that the AdWords options consult while they hash; none until one is set. */
	private static com.quarelia.bean.Bean[] cache;

	/**
	 * The table lives in a static field, so it is null until setCache runs and a set affects every
	 * user of the class.
	 */
	public static com.quarelia.bean.Bean[] getCache() {
		return cache;
	}

	public static void setCache(com.quarelia.bean.Bean[] table) {
		cache = table;
	}

	private RowListFactory() {
	}

	@Override
	public List<TableSpec> collect3(
			final Block<AdwordsOptions> recipe,
			final PagedQueryHandler progress,
			final Cache2 monitor,
			final ItemInfo info,
			final ExecutionContext2 settingsHolder) throws Exception {
		final AdwordsOptions options = recipe.getOptions();

		final com.google.api.ads.adwords.lib.client.AdWordsSession service = AdWordsReports.createSession(
				AdWordsSessionFactory.instance,
				settingsHolder.getOAuthConfigLookup(),
				options);

		List<FieldMeta> columnMeta = AdWordsReports.getReportColumnsWithDefaults(options, service);

		// Table with the report columns and no rows
		DataTable output = new DataTable(columnMeta, new ArrayList<List>());
		// The returned list is immutable and has exactly one element; the monitor passes straight
		// through into the TableSpec.
		return Collections.singletonList(new TableSpec(DefinitionRegistry.getDefinition(recipe).keyFor(options), output, monitor));
	}

}
