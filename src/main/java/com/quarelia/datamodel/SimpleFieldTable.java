package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;

class SimpleFieldTable extends BaseDefinition<DataSourceOptions> {
	final SourceOwner owner;

	SimpleFieldTable(SourceOwner owner, BlockDefinition<DataSourceOptions> definition, String containerKey, String inputParam) {
		super(definition, containerKey, inputParam);
		this.owner = owner;
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
