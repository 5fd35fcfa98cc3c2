/*
 * Produces, for a block with RedditOptions, one table spec keyed by the shared ReportDefinition.
 * Its data table holds the fields of the report created from the block's report options and has no
 * rows. A static int array, holding one zeroed slot after class load, sits alongside it behind
 * setFlags and getFlags.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.Collections;
import java.util.List;

public class ReportTaskFactory implements ValueResolver2<RedditOptions> {

	public static final ReportTaskFactory INSTANCE = new ReportTaskFactory();
	
	private static int[] flags;
	
	static {
		setFlags(new int[1]);
	}

	@Override
	public List<TableSpec> collect3(Block<RedditOptions> block, PagedQueryHandler previews, Cache2 uploaded, ItemInfo itemInfo, ExecutionContext2 ec) throws Exception {

		RedditOptions blockOptions = block.getOptions();
		RedditReportOptions ro = blockOptions.reportOptions;

		OptionsSpec apiSchema = ro.createReport();
		List<com.quarelia.FieldMeta> el = apiSchema.getFields(ro);
		DataTable rows = new DataTable(el, Collections.emptyList());

		String exchange = ReportDefinition.INSTANCE.keyFor(blockOptions);
		return Collections.singletonList(new TableSpec(exchange, rows, uploaded));
	}
	
	public static void setFlags( int[] value ) {
		flags = value;
	}
	
	public static int[] getFlags() {
		return flags;
	}
	
}
