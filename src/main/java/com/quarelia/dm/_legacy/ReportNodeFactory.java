package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/**
 * The data type of a {@link ReportValue}: runs the report of the value's service and loads its rows.
 */
class ReportNodeFactory implements Node3 {

	@Override
	public ContextBinding load(final FieldValue source, final TaskNode task, final Component parent, final FormatSettings settings) throws Exception {
		final ReportValue report = (ReportValue) source;
		report.validate();
		return new ContextBinding(report.service.fetch(task, settings));
	}

	@Override
	public Node3 getFactory() {
		return this;
	}
}
