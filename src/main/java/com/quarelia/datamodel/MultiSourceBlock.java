/*
 * Optional report section whose output is the dashboard from MultiSourceReport.createDashboard().
 * Licence-free use depends on FeatureFlags.isEnabled() rather than on the licence features passed
 * in. The constructor passes the column key, upgrade flag and field names to ReportSectionBase.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.FeatureFlags;

import java.util.ArrayList;

class MultiSourceBlock extends ReportSectionBase {
	final MultiSourceReport owner;

	MultiSourceBlock(MultiSourceReport owner, MultiSourceReport definition, String containerKey, String inputParam, String columnKey, boolean canUpgrade, ArrayList<String> fieldNameArray) {
		super(definition, containerKey, inputParam, columnKey, canUpgrade, fieldNameArray);
		this.owner = owner;
	}

	@Override
	public boolean isOptional() {
		return true;
	}

	@Override
	public BlockContent createOutput(com.quarelia.bean.restapi.ReflectiveBean e) {
		return MultiSourceReport.createDashboard();
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return FeatureFlags.isEnabled();
	}
}
