package com.quarelia.dm._legacy;

/**
 * The one report provider of {@link ProviderRegistry}: it offers the
 * {@link ReportRequest4} report, shown for editing by a {@link ReportResultType}.
 */
public class DefaultProvider extends NamedDescriptor<DefaultProvider, ReportRequest4, ReportResultType> {

	public static final DefaultProvider INSTANCE = new DefaultProvider();

	/** The key a report document keeps to name its provider ({@code reportNameInternal}). */
	private static final String NAME = "DefaultProvider";

	private DefaultProvider() {
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getCode() {
		return NAME;
	}

	/** A new request with the provider's defaults. */
	@Override
	public ReportRequest4 getOwner() {
		return new ReportRequest4();
	}

	@Override
	public ReportResultType getItem(StaticReportOptions name) {
		return new ReportResultType();
	}
}
