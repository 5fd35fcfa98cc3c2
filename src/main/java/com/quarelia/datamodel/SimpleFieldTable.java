/*
 * Text-input block definition that keeps the base preset as built and adds no default options; it
 * is usable without a licence upgrade.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;

class SimpleFieldTable extends BaseDefinition<TextInputOptions> {
	final SourceOwner owner;

	SimpleFieldTable(SourceOwner owner, BlockDefinition<TextInputOptions> definition, String containerKey, String inputParam) {
		super(definition, containerKey, inputParam);
		this.owner = owner;
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
