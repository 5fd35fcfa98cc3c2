/*
 * Report section that always outputs MultiSourceReport.createDashboard() and is usable without a
 * licence upgrade only when the licence's canUseMultiSourceInReports flag is set.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;

class MultiSourceReport2 extends ReportSectionBase {
	final MultiSourceReport owner;

	MultiSourceReport2(MultiSourceReport owner, MultiSourceReport definition, String containerKey, String inputParam, String columnKey, boolean canUpgrade) {
		super(definition, containerKey, inputParam, columnKey, canUpgrade);
		this.owner = owner;
	}

	@Override
	public BlockContent createOutput(com.quarelia.bean.restapi.ReflectiveBean e) {
		return MultiSourceReport.createDashboard();
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return L.canUseMultiSourceInReports;
	}
}
