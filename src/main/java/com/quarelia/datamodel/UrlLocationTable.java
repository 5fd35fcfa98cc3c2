/*
 * Defines a file-publishing block whose default options write through DelimitedWriterOptions to a
 * UrlLocationOptions location. Its constructor fills every BaseDefinition field, with shallowCol
 * passed as orderAfter, and the block needs no licence upgrade.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.UrlLocationOptions;

import java.util.ArrayList;

class UrlLocationTable extends BaseDefinition<FilePublisherOptions> {
	final FileWriterTask owner;

	UrlLocationTable(FileWriterTask owner, BlockDefinition<FilePublisherOptions> definition, String containerKey, String inputParam, String columnKey, boolean canUpgrade, ArrayList<String> fieldNameArray, String shallowCol) {
		super(definition, containerKey, inputParam, columnKey, canUpgrade, fieldNameArray, shallowCol);
		this.owner = owner;
	}
	
	@Override
	protected void configure(BlockPreset wo) {
		FilePublisherOptions options=new FilePublisherOptions();
		options.locationOptions=new UrlLocationOptions();
		options.writerOptions=new DelimitedWriterOptions();
		wo.defaultOptions=options;
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
