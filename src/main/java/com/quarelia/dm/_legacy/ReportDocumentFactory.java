package com.quarelia.dm._legacy;

import com.quarelia.DocumentFactory;
import com.quarelia.DocumentSettings;
import com.quarelia.OpenedReport;
import com.quarelia.ReportModel;
import com.quarelia.util.DialogFactory;
import com.quarelia.queryapi.ProgressMonitor;

import java.awt.Component;

/**
 * Opens a {@link ReportDocument} ({@link ReportDocument#createFactory()}): the document is checked first (a connection
 * and a report are chosen), then its report is opened under the document's report name.
 */
public class ReportDocumentFactory implements DocumentFactory {
	@Override
	public OpenedReport createDocument(DocumentSettings settings, ProgressMonitor progress, Component parent, DialogFactory dialogFactory) throws Exception {
		ReportDocument document = (ReportDocument) settings;
		document.validate();

		ReportModel report = new ReportModel();
		report.reportId = document.reportNameInternal;

		return new OpenedReport(report);
	}

	@Override
	public DocumentFactory asFactory() {
		return this;
	}
}
