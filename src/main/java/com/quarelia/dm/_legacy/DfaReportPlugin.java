package com.quarelia.dm._legacy;

import com.quarelia.Plugin;
import com.quarelia.SourceRegistry;

/**
 * The part of {@link DfaPlugin} that offers the campaign report settings (their editor, ReportSettingsPanel) as a
 * source kind.
 */
public class DfaReportPlugin extends Plugin {

	@Override
	public void initialize() throws Exception {
		SourceRegistry.register(ElementTypes.REPORT_SETTINGS);
		super.initialize();
	}
}
