package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.FieldValue;
import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/**
 * Makes the table of a report from the report's settings (ReportProducer, ReportTableProducer).
 */
public interface Importer {

	/** The importer that produces the report's table. */
	Importer asProducer();

	/** Produces the report's table from its settings, reporting progress to the worker, with dates read as the spec says. */
	ContextBinding produce(FieldValue fieldValue, TaskNode worker, Component parent, DateFormatSpec dfs) throws Exception;
}
