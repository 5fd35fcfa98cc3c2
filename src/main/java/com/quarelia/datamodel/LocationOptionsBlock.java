/*
 * Defines a file-source block whose default options use BlockLocationOptions as location.
 * Constructor arguments become title key, description, icon and the preset-name flag, and the
 * block needs no licence upgrade.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockLocationOptions;
import com.quarelia.LicenceFeatures;

class LocationOptionsBlock extends BaseDefinition<FileSourceOptions> {
	final RemoteDataSource owner;

	LocationOptionsBlock(RemoteDataSource owner, BlockDefinition<FileSourceOptions> definition, String containerKey, String inputParam, String columnKey, boolean canUpgrade) {
		super(definition, containerKey, inputParam, columnKey, canUpgrade);
		this.owner = owner;
	}

	@Override
	protected void configure(BlockPreset p) {
		FileSourceOptions co=new FileSourceOptions();
		co.locationOptions=new BlockLocationOptions();
		p.defaultOptions=co;
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
