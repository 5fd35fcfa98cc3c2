package com.quarelia.dm._legacy;

import com.quarelia.DocumentFactory;
import com.quarelia.DocumentSettings;
import com.quarelia.OpenedReport;
import com.quarelia.ReportModel;
import com.quarelia.util.DialogFactory;
import com.quarelia.queryapi.ProgressMonitor;

import java.awt.Component;

public class ReportFactory implements DocumentFactory {
	@Override
	public OpenedReport createDocument(DocumentSettings settings, ProgressMonitor progress, Component parent, DialogFactory dialogFactory) throws Exception {
		ScreenerField screener = (ScreenerField) settings;
		ReportModel report = screener.screenerReport.createReport(progress, screener.connectionDetails, dialogFactory);

		report.applySettings(settings);

		return new OpenedReport(report);
	}

	@Override
	public DocumentFactory asFactory() {
		return this;
	}
}
