/*
 * Turns screener field settings into either an opened report or a data binding. One object serves
 * as both the document factory and the data type, since asFactory and getFactory both return the
 * object itself.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DocumentFactory;
import com.quarelia.DocumentSettings;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.OpenedReport;
import com.quarelia.ReportModel;
import com.quarelia.util.DialogFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.queryapi.ProgressMonitor;

import java.awt.Component;

public class ReportFactory implements DocumentFactory, Node3 {
	@Override
	public OpenedReport createDocument(DocumentSettings settings, ProgressMonitor progress, Component parent, DialogFactory dialogFactory) throws Exception {
		// The settings must be a ScreenerField; anything else fails with ClassCastException.
		ScreenerField screener = (ScreenerField) settings;
		ReportModel report = screener.screenerReport.createReport(progress, screener.connectionDetails, dialogFactory);

		// The settings are applied only after the report model is built, so they act on the
		// finished model.
		report.applySettings(settings);

		return new OpenedReport(report);
	}

	@Override
	public DocumentFactory asFactory() {
		return this;
	}

	/** Loads a {@link ScreenerField}: runs its screener on its connection into a table of the identifiers found. */
	@Override
	public ContextBinding load(FieldValue source, TaskNode task, Component parent, FormatSettings settings) throws Exception {
		ScreenerField screener = (ScreenerField) source;
		return new ContextBinding(screener.screenerReport.runScreener(task, screener.connectionDetails, settings));
	}

	@Override
	public Node3 getFactory() {
		return this;
	}
}
