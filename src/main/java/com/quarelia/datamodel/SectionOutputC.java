package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;

class SectionOutputC extends BaseDefinition<FileSourceOptions> {

	final ActionParams owner;
	
	SectionOutputC(final ActionParams owner, final BlockFactory blockFactory, final String titleKey, final String messageKey) {
		super(blockFactory, titleKey, messageKey);
		this.owner = owner;
	}
	
	
	
	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures f) {
		return true;
	}

	
	
}
