/*
 * Report section that ignores its bean argument and returns the dashboard built by
 * MultiSourceReport.createDashboard(). It remembers its owning report and needs no licence
 * upgrade.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;

class ApiResultView extends ReportSectionBase {
	final MultiSourceReport owner;

	ApiResultView(MultiSourceReport owner, MultiSourceReport definition, String containerKey, String inputParam) {
		super(definition, containerKey, inputParam);
		this.owner = owner;
	}

	@Override
	public BlockContent createOutput(com.quarelia.bean.restapi.ReflectiveBean e) {
		return MultiSourceReport.createDashboard();
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
