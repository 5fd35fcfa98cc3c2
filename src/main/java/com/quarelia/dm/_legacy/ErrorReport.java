package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/**
 * The data type of a campaign report (CampaignReport.getDataType()): loads the report's table through its
 * producer (ReportProducer), with the dates read in the given format settings.
 */
public class ErrorReport implements Node3 {

	@Override
	public ContextBinding load(FieldValue source, TaskNode task, Component parent, FormatSettings settings) throws Exception {
		return new ReportProducer().produce(source, task, parent, new DateFormatSpec(null, settings, -1, false));
	}

	@Override
	public Node3 getFactory() {
		return this;
	}
}
