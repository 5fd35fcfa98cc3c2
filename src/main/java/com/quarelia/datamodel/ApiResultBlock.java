package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.BlockRunner;
import com.quarelia.Output2;

class ApiResultBlock extends ReportSectionBase {
	final MultiSourceReport owner;

	ApiResultBlock(MultiSourceReport owner, MultiSourceReport definition, String containerKey, String inputParam) {
		super(definition, containerKey, inputParam);
		this.owner = owner;
	}

	@Override
	public BlockContent createOutput(com.quarelia.bean.restapi.ReflectiveBean e) {
		Output2 dashboard = new Output2();
		BlockRunner.instance.addPrimary(dashboard);
		return dashboard;
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
