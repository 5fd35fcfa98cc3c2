package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.SshRemoteFileLocationOptions;

class PointLocationFactory extends BaseDefinition<FileSourceOptions> {

	final ActionParams owner;
	
	PointLocationFactory(final ActionParams owner, final BlockFactory blockFactory, final String titleKey, final String messageKey, final String iconCode, final boolean reference) {
		super(blockFactory, titleKey, messageKey, iconCode, reference);
		this.owner = owner;
	}
	
	@Override
	protected void configure(BlockPreset holder) {
		FileSourceOptions defaults=  new FileSourceOptions();
		defaults.locationOptions =  new SshRemoteFileLocationOptions();
		((OptionsHolder) holder) .defaultOptions = defaults;
	}
	
	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures f) {
		return true;
	}
	
}
