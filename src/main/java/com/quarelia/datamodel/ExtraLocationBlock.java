/*
 * Defines a file-source block whose preset starts with FileSourceOptions located by
 * ExtraLocationOptions. Its constructor forwards title key, description, icon and the preset-name
 * flag to the base, and it needs no licence upgrade.
 */
package com.quarelia.datamodel;

import com.quarelia.ExtraLocationOptions;
import com.quarelia.LicenceFeatures;

class ExtraLocationBlock extends BaseDefinition<FileSourceOptions> {
	final RemoteDataSource owner;

	ExtraLocationBlock(RemoteDataSource owner, BlockDefinition<FileSourceOptions> definition, String containerKey, String inputParam, String columnKey, boolean canUpgrade) {
		super(definition, containerKey, inputParam, columnKey, canUpgrade);
		this.owner = owner;
	}

	@Override
	protected void configure(BlockPreset p) {
		FileSourceOptions q=new FileSourceOptions();
		q.locationOptions=new ExtraLocationOptions();
		p.defaultOptions=q;
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
