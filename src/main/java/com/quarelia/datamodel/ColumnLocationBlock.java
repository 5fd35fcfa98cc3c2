/*
 * Block definition for a file source whose default options are a FileSourceOptions with
 * ColumnLocationOptions as location. The constructor passes columnKey as the icon, canUpgrade as
 * the preset-name flag and fieldNameArray as hidden searchables, and the block needs no licence
 * upgrade.
 */
package com.quarelia.datamodel;

import com.quarelia.ColumnLocationOptions;
import com.quarelia.LicenceFeatures;

import java.util.ArrayList;

class ColumnLocationBlock extends BaseDefinition<FileSourceOptions> {
	final RemoteDataSource owner;

	ColumnLocationBlock(RemoteDataSource owner, BlockDefinition<FileSourceOptions> definition, String containerKey, String inputParam, String columnKey, boolean canUpgrade, ArrayList<String> fieldNameArray) {
		super(definition, containerKey, inputParam, columnKey, canUpgrade, fieldNameArray);
		this.owner = owner;
	}

	@Override
	protected void configure(BlockPreset p) {
		FileSourceOptions co=new FileSourceOptions();
		co.locationOptions=new ColumnLocationOptions();
		p.defaultOptions=co;
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
