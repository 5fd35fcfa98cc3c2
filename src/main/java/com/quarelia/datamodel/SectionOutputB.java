/*
 * Report section whose output comes from the shared dashboard factory and which may be used
 * without any licence feature. It keeps the base defaults, so it is neither optional nor enabled.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.bean.restapi.ReflectiveBean;

class SectionOutputB extends ReportSectionBase {
	
	final MultiSourceReport owner;
	
	SectionOutputB(final MultiSourceReport owner, final MultiSourceReport reportsFolder, final String titleKey, final String messageKey) {
		super(reportsFolder, titleKey, messageKey);
		this.owner = owner;
	}
	
	@Override
	public Response2 createOutput(ReflectiveBean root) {
		return MultiSourceReport.createDashboard();
		
	}
	


	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures f) {
		return true;
	}

	
}
