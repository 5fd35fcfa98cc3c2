package com.quarelia.entity;

import com.quarelia.ReportBootstrapModel;
import com.quarelia.ReportStyle;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectionSource;

/**
 * Fills in the option descriptions of a report page's model (ReportConfigBuilder): those of the report style, whose
 * options the page lets the user set and override (ReportBootstrapModel.mtrStyleOverride). A second class beside
 * the three StockDataFetcher classes of other packages (a debug log source, a stream step, a legacy reader).
 */
final class StockDataFetcher2 {

	private StockDataFetcher2() {
	}

	static void populate(final ReportBootstrapModel model) {
		final ReflectionSource source = new ReflectionSource(JsonBinder.anyForKeyA, false, true, null);
		source.add(ReportStyle.class);
		model.optionMetaList = source.build();
	}
}
