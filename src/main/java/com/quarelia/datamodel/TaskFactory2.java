/*
 * Shared singleton that turns a block's options into one table spec. The spec holds an empty
 * DataTable typed by the report type's columns, a plan from ReportPlanner2, and the given region.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.bean.Bean;

import java.util.Collections;
import java.util.List;

public class TaskFactory2 implements ValueResolver2<BitfinexOptions>
{
	public static final TaskFactory2 INSTANCE = new TaskFactory2();

	@Override
	public List<TableSpec> collect3(Block<BitfinexOptions> block, PagedQueryHandler reader, Cache2 region, ItemInfo counter, ExecutionContext2 publisher) throws Exception
	{
		// Either branch returns the same single-element list. They differ only in whether the
		// static flag is written.
		boolean b =  isFlagged();
		BitfinexOptions options = block.getOptions();
		BitfinexReportOptions reportOptions = options.reportOptions;
		DataTable table = new DataTable(reportOptions.getReportType().getColumnTypes(reportOptions), Collections.EMPTY_LIST);
		String plan = ReportPlanner2.PLANNER.planFor(options);
		TableSpec tableSpec = new TableSpec(plan, table, region);
		List<TableSpec> specs = Collections.singletonList(tableSpec);
		if (Bean.getRegistryInstance() != null)
			return specs;
		else
			setFlag(!b);
		return specs;
	}

	private static boolean flag;

	public static void setFlag(boolean flag)
	{
		TaskFactory2.flag = flag;
	}

	;

	public static boolean getFlag()
	{
		return TaskFactory2.flag;
	}

	/**
	 * isFlagged negates the static flag. The class initializer sets that flag to false, so
	 * isFlagged starts out true.
	 */
	public static boolean isFlagged()
	{
		return !getFlag();
	}

	static
	{
		TaskFactory2.setFlag(false);
	}
}
