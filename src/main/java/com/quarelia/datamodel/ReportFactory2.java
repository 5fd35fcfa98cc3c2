package com.quarelia.datamodel;

/**
 * The definition of the DoubleClick (Campaign Manager) report block ({@link DoubleClickOptions}): its runner
 * ({@link ProfileReportTask}, which runs the report kind of the options) and the converter of the legacy report
 * source ({@link ReportRequestConverter}). {@link ReportFactory} is an interface of projections;
 * this is the block definition that ReportRequestConverter names under that name.
 */
public class ReportFactory2 extends BlockDefinition<DoubleClickOptions> {

	public static final ReportFactory2 instance = new ReportFactory2();

	/** Title, description and category keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[3];

	private ReportFactory2() {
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
	public String getCategory() {
		return STRINGS[2];
	}

	@Override
	public int getMaxInputs() {
		return 0;
	}

	@Override
	public boolean isRootNode() {
		return true;
	}

	@Override
	public Class<DoubleClickOptions> getParamsClass() {
		return DoubleClickOptions.class;
	}

	@Override
	public DoubleClickOptions createDefaultOptions() {
		return new DoubleClickOptions();
	}

	@Override
	public AbstractQueryRunner<DoubleClickOptions> create(ExecutionContext2<DoubleClickOptions> context) {
		return new ProfileReportTask(context);
	}

	@Override
	public Diagnostics2<DoubleClickOptions, ?> getConverter() {
		return ReportRequestConverter.INSTANCE;
	}
}
