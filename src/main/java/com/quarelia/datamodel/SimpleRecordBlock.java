/*
 * File-publisher block definition that leaves the base preset unchanged, setting no default
 * options, and that can be used without a licence upgrade.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;

class SimpleRecordBlock extends BaseDefinition<FilePublisherOptions> {
	final FileWriterTask owner;

	SimpleRecordBlock(FileWriterTask owner, BlockDefinition<FilePublisherOptions> definition, String containerKey, String inputParam) {
		super(definition, containerKey, inputParam);
		this.owner = owner;
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
