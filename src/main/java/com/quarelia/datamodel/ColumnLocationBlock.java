package com.quarelia.datamodel;

import com.quarelia.ColumnLocationOptions;
import com.quarelia.LicenceFeatures;

import java.util.ArrayList;

class ColumnLocationBlock extends BaseDefinition<ConfigOptions> {
	final RemoteDataSource owner;

	ColumnLocationBlock(RemoteDataSource owner, BlockDefinition<ConfigOptions> definition, String containerKey, String inputParam, String columnKey, boolean canUpgrade, ArrayList<String> fieldNameArray) {
		super(definition, containerKey, inputParam, columnKey, canUpgrade, fieldNameArray);
		this.owner = owner;
	}

	@Override
	protected void configure(BlockPreset p) {
		ConfigOptions co=new ConfigOptions();
		co.locationOptions=new ColumnLocationOptions();
		p.defaultOptions=co;
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
