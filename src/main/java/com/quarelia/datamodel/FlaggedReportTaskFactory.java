/*
 * Builds, for a block with TwitterOptions, one table spec keyed through the block's registered
 * definition. Its data table has the columns that the report options' API schema creates and no
 * rows. A static enabled switch, set off when the class loads, is exposed through a setter and two
 * getters. collect3 does not read that switch.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.ItemInfo;

import java.util.Collections;
import java.util.List;

public class FlaggedReportTaskFactory implements ValueResolver2<TwitterOptions> {
	
	public static final FlaggedReportTaskFactory INSTANCE = new FlaggedReportTaskFactory();
	
	private static boolean enabled;
	
	static {
		setEnabled(false);
	}

	@Override
	public List<TableSpec> collect3(Block<TwitterOptions> block, PagedQueryHandler previews, Cache2 uploaded, ItemInfo itemInfo, ExecutionContext2 ec) throws Exception {
		
		TwitterOptions blockOptions = block.getOptions();
		AbstractTwitterReportOptions ro = blockOptions.reportOptions;
		
		AbstractReportHandler apiSchema = ro.getApiSchema();
		List<FieldMeta> el = apiSchema.createSchema(ro);
		// Rows start empty, so only the column layout is produced here.
		DataTable rows = new DataTable(el, Collections.emptyList());

		String exchange = DefinitionRegistry.getDefinition(block).keyFor(blockOptions);
		return Collections.singletonList(new TableSpec(exchange, rows, uploaded));
	}
	
	
	public static void setEnabled( boolean value ) {
		enabled = value;
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	public static boolean isDisabled() {
		return !isEnabled();
	}

}
