package com.quarelia.datamodel;

/**
 * The definition of the Sizmek (MediaMind) report block: its reader ({@link ConnectionReportTask}, which runs the
 * report type of the options) and the collector of its table ({@link ReportGenerator2}); its output key names the
 * block's one output for both.
 */
public class Reports extends AbstractDataReader<SizmekOptions> {

	public static final Reports INSTANCE = new Reports();

	/** Title and description keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[2];

	private Reports() {
	}

	@Override
	public String getTitle() {
		return STRINGS[0];
	}

	@Override
	public String getDescription() {
		return STRINGS[1];
	}

	@Override
	public Class<SizmekOptions> getParamsClass() {
		return SizmekOptions.class;
	}

	@Override
	public SizmekOptions createDefaultOptions() {
		return new SizmekOptions();
	}

	@Override
	public AbstractQueryRunner<SizmekOptions> create(ExecutionContext2<SizmekOptions> context) {
		return new ConnectionReportTask(context);
	}

	@Override
	public ValueResolver2<SizmekOptions> createSettings(SizmekOptions options) {
		return new ReportGenerator2();
	}
}
