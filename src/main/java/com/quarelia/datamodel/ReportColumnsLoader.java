/*
 * Fills a model builder from a report request: an int entry of zero, then one simple column per
 * field the report type lists, each tagged with the type's label as its source.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;
import java.util.List;

class ReportColumnsLoader extends AbstractModelBuilder<ReportRequest2> {
	final ReportBuilder owner;
	ReportColumnsLoader(ReportBuilder owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void configure(ReportRequest2 request) {
		playAnimation();
		int modValue0 = 0;
		addInt(modValue0);
		List<FieldMeta> columns = request.reportOptions.getType().getColumns(request.reportOptions);
		final String sourceName = request.reportOptions.getType().getLabel();
		boolean checkFlag = ReportTask2.getFlag();
		for (FieldMeta meta : columns)	{
			addSimple(meta.name, meta.dataType, ExtendedMetaUtils.ofSource(sourceName));
			// When the flag is true, only the first column is added.
			if (checkFlag)	break;
		}
	}

}
