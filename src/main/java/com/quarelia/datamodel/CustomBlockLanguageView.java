/*
 * Defines a block whose default options are BlockData with PythonCustomBlockOptions for its
 * language. Licence-free use follows the canUseCustomBlocks flag of the given licence features.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;

class CustomBlockLanguageView extends BaseDefinition<BlockData> {
	final LanguageSource owner;

	CustomBlockLanguageView(LanguageSource owner, BlockDefinition<BlockData> definition, String containerKey, String inputParam) {
		super(definition, containerKey, inputParam);
		this.owner = owner;
	}

	@Override
	protected void configure(BlockPreset p) {
		BlockData def=new BlockData();
		def.languageOptions=new PythonCustomBlockOptions();
		p.defaultOptions=def;
	}

	@Override
	public boolean canUseWithoutLicence(LicenceFeatures L) {
		return L.canUseCustomBlocks;
	}
}
