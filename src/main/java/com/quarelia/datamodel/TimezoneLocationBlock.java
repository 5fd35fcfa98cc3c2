package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.TimezoneLocationOptions;

class TimezoneLocationBlock extends BaseDefinition<ConfigOptions> {
	final RemoteDataSource owner;

	TimezoneLocationBlock(RemoteDataSource owner, BlockDefinition<ConfigOptions> definition, String containerKey, String inputParam, String columnKey, boolean canUpgrade) {
		super(definition, containerKey, inputParam, columnKey, canUpgrade);
		this.owner = owner;
	}

	@Override
	protected void configure(BlockPreset p) {
		ConfigOptions co=new ConfigOptions();
		co.locationOptions=new TimezoneLocationOptions();
		p.defaultOptions=co;
	}
	
	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
