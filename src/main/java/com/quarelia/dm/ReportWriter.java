package com.quarelia.dm;

import com.quarelia.ViewOptions2;
import com.quarelia.datamodel.ExecutionResultHolder;
import com.quarelia.datamodel.TaskMarker;
import com.quarelia.datamodel.Validator;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.SchemaField;

import java.util.List;

/**
 * The view tab of the forecast block's report output ({@link ForecastBlockType#reportLabel}): the report's rows as a table.
 */
class ReportWriter implements Validator<TaskMarker> {

	@Override
	public String getTitle() {
		return ForecastBlockType.reportLabel;
	}

	@Override
	public String getTabName() {
		return ForecastBlockType.reportLabel;
	}

	@Override
	public Catalog2 getSchema() {
		return Catalog2.TABLE;
	}

	@Override
	public ChartKind getLayout() {
		return ChartKind.DEFAULT;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public String getKey() {
		return null;
	}

	/** The table shows the report's fields as they come. */
	@Override
	public void configure(ExecutionResultHolder output, List<SchemaField> fields, ViewOptions2 options, TaskMarker payload) {
	}
}
