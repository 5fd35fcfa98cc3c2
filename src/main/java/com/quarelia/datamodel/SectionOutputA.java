/*
 * Report section that returns the shared dashboard response as its output. It is marked optional
 * but reports itself disabled, and it can be used without a licence only when the feature flags
 * report availability.
 */
package com.quarelia.datamodel;

import com.quarelia.FeatureFlags;
import com.quarelia.LicenceFeatures;
import com.quarelia.bean.restapi.ReflectiveBean;

class SectionOutputA extends ReportSectionBase {

	final MultiSourceReport owner;
	
	SectionOutputA(final MultiSourceReport owner, final MultiSourceReport reportsFolder, final String titleKey, final String messageKey) {
		super(reportsFolder, titleKey, messageKey);
		this.owner = owner;
	}
	
	@Override
	public Response2 createOutput(ReflectiveBean root) {
		return MultiSourceReport.createDashboard();
		
	}
	
	@Override
	public boolean isOptional() {
		return true;
	}

	/**
	 * Without this override, the base default would follow isOptional and return true.
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}
	
	@Override
	protected String getMissingAdminConfigurationInstructions() {
		return null;
	}
	
	
	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures f) {
		return FeatureFlags.isAvailable();
	}

	
}
