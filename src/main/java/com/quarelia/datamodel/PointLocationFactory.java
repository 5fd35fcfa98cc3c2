/*
 * Defines a file-source block whose preset defaults to SSH remote file location options. It keeps
 * the owning remote data source and allows use without any licence feature.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.SshRemoteFileLocationOptions;

class PointLocationFactory extends BaseDefinition<FileSourceOptions> {

	final RemoteDataSource owner;
	
	PointLocationFactory(final RemoteDataSource owner, final BlockDefinition<FileSourceOptions> blockFactory, final String titleKey, final String messageKey, final String iconCode, final boolean reference) {
		super(blockFactory, titleKey, messageKey, iconCode, reference);
		this.owner = owner;
	}
	
	@Override
	protected void configure(BlockPreset holder) {
		// A new options object is built on each configure call, so presets never share one
		// defaults instance.
		FileSourceOptions defaults=  new FileSourceOptions();
		defaults.locationOptions =  new SshRemoteFileLocationOptions();
		holder .defaultOptions = defaults;
	}
	
	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures f) {
		return true;
	}
	
}
