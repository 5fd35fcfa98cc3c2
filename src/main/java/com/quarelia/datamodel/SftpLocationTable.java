/*
 * File-source block definition whose preset defaults to FileSourceOptions located by
 * SshRemoteFileLocationOptions. Constructor arguments fill title key, description, icon and the
 * preset-name flag, and no licence upgrade is needed.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.SshRemoteFileLocationOptions;

class SftpLocationTable extends BaseDefinition<FileSourceOptions> {
	final RemoteDataSource owner;

	SftpLocationTable(RemoteDataSource owner, BlockDefinition<FileSourceOptions> definition, String containerKey, String inputParam, String columnKey, boolean canUpgrade) {
		super(definition, containerKey, inputParam, columnKey, canUpgrade);
		this.owner = owner;
	}

	@Override
	protected void configure(BlockPreset p) {
		FileSourceOptions co=new FileSourceOptions();
		co.locationOptions=new SshRemoteFileLocationOptions();
		p.defaultOptions=co;
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
