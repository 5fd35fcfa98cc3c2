/*
 * Holds report settings in mutable fields; public setters return this so calls chain, while
 * getters stay package-private. A bare instance and defaults() differ: defaults() switches the
 * report mode to LoopGuard.FULL and turns compact on.
 */
package com.quarelia;

public class ReportConfig {

	/**
	 * These are the starting values of a bare new ReportConfig().
	 */
	private ContentLevel contentLevel = ContentLevel.FULL;
	private DetailLevel detailLevel = DetailLevel.FULL;
	private LoopGuard reportMode = LoopGuard.REPORT_DATA_ONLY;
	private boolean includeData = true;
	private boolean compact = false;
	private BrandingScope branding = BrandingScope.ALL_BRANDING_RESOURCES_FOR_BUNDLING;

	ContentLevel getContentLevel() {
		return contentLevel;
	}
	
	public ReportConfig setContentLevel(ContentLevel contentLevel) {
		this.contentLevel = contentLevel;
		return this;
	}

	DetailLevel getDetailLevel() {
		return detailLevel;
	}
	
	public ReportConfig setDetailLevel(DetailLevel detailLevel) {
		this.detailLevel = detailLevel;
		return this;
	}

	LoopGuard getReportMode() {
		return reportMode;
	}
	
	public ReportConfig setReportMode(LoopGuard reportMode) {
		this.reportMode = reportMode;
		return this;
	}
	
	boolean isIncludeData() {
		return includeData;
	}
	
	public ReportConfig setIncludeData(boolean includeData) {
		this.includeData = includeData;
		return this;
	}

	boolean isCompact() {
		return compact;
	}
	
	public ReportConfig setCompact(boolean compact) {
		this.compact = compact;
		return this;
	}

	BrandingScope getBranding() {
		return branding;
	}
	
	public ReportConfig setBranding(BrandingScope branding) {
		this.branding = branding;
		return this;
	}
	
	/**
	 * Return the default configuration.
	 * @return config
	 */
	public static ReportConfig defaults() {
		// Leaves includeData at true; content, detail and branding are set to the values the
		// fields already hold.
		return new ReportConfig()
				.setContentLevel(ContentLevel.FULL)
				.setBranding(BrandingScope.ALL_BRANDING_RESOURCES_FOR_BUNDLING)
				.setReportMode(LoopGuard.FULL)
				.setCompact(true)
				.setDetailLevel(DetailLevel.FULL)
				;
	}
}
