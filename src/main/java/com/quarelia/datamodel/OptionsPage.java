/*
 * A report section that keeps its owning report and answers with MultiSourceReport's dashboard,
 * needing no licence where the features allow multi-source reports.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.bean.restapi.ReflectiveBean;

class OptionsPage extends ReportSectionBase {
	final MultiSourceReport owner;

	OptionsPage(MultiSourceReport owner, MultiSourceReport definition, String titleKey, String messageKey) {
		super(definition, titleKey, messageKey);
		this.owner = owner;
	}

	@Override
	public Response2 createOutput(ReflectiveBean root) {
		// The root bean is not read; the output comes from MultiSourceReport's static factory.
		return MultiSourceReport.createDashboard();
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return L.canUseMultiSourceInReports;
	}
}
