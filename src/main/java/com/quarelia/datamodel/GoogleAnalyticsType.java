package com.quarelia.datamodel;

/**
 * The definition of the Google Analytics (GA4) block: its reader ({@link AnalyticsReportLoader}) and the collector of
 * its fields ({@link AnalyticsMetadataLoader}); its output key names the block's one output for both.
 */
public class GoogleAnalyticsType extends AbstractDataReader<GoogleAnalyticsOptions2> {

	public static final GoogleAnalyticsType INSTANCE = new GoogleAnalyticsType();

	/** Title and description keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[2];

	private GoogleAnalyticsType() {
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
	public Class<GoogleAnalyticsOptions2> getParamsClass() {
		return GoogleAnalyticsOptions2.class;
	}

	@Override
	public GoogleAnalyticsOptions2 createDefaultOptions() {
		return new GoogleAnalyticsOptions2();
	}

	@Override
	public AbstractQueryRunner<GoogleAnalyticsOptions2> create(ExecutionContext2<GoogleAnalyticsOptions2> context) {
		return new AnalyticsReportLoader(context);
	}

	@Override
	public ValueResolver2<GoogleAnalyticsOptions2> createSettings(GoogleAnalyticsOptions2 options) {
		return AnalyticsMetadataLoader.INSTANCE;
	}
}
