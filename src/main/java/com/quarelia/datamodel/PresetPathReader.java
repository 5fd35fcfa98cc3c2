/*
 * Defines a file-source block whose default options combine PresetPathLocationOptions with a
 * JsonReaderOptions reader whose preset is "/". Each constructor argument after the owner feeds
 * the full BaseDefinition constructor, with shallowCol becoming orderAfter.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.PresetPathLocationOptions;

import java.util.ArrayList;

class PresetPathReader extends BaseDefinition<FileSourceOptions> {
	final RemoteDataSource owner;

	PresetPathReader(RemoteDataSource owner, BlockDefinition<FileSourceOptions> definition, String containerKey, String inputParam, String columnKey, boolean canUpgrade, ArrayList<String> fieldNameArray, String shallowCol) {
		super(definition, containerKey, inputParam, columnKey, canUpgrade, fieldNameArray, shallowCol);
		this.owner = owner;
	}

	@Override
	protected void configure(BlockPreset p) {
		FileSourceOptions co=new FileSourceOptions();
		co.locationOptions=new PresetPathLocationOptions();
		// readerOptions is declared with a broader type, so the following line casts it back to
		// set the JSON preset.
		co.readerOptions=new JsonReaderOptions();
		((JsonReaderOptions)co.readerOptions).presetOptions.preset="/";
		p.defaultOptions=co;
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
