/*
 * File-source block definition that keeps its owning remote data source, adds no preset
 * configuration of its own, and can always be used without a licence.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;

class SectionOutputC extends BaseDefinition<FileSourceOptions> {

	final RemoteDataSource owner;
	
	SectionOutputC(final RemoteDataSource owner, final BlockDefinition<FileSourceOptions> blockFactory, final String titleKey, final String messageKey) {
		super(blockFactory, titleKey, messageKey);
		this.owner = owner;
	}
	
	
	
	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures f) {
		return true;
	}

	
	
}
