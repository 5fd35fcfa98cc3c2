package com.quarelia.dm._legacy;

/**
 * The report types that {@link DataSourcePanel} offers.
 */
final class ChoiceTypes {

	/**
	 * The type selected where the task has no report yet: the standard report (its report is a
	 * {@link ReportDefinition}, edited on a StandardReportPanel), the first of {@link ChoiceType#values()}.
	 */
	static final ChoiceType DEFAULT = ContentType2.INSTANCE;

	private ChoiceTypes() {
	}
}
