package com.quarelia.entity;

import com.quarelia.AllReportVariantMetaStore;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Writes the store of the report variants' metadata as JSON, as {@link ConfigReader#read} reads it back.
 */
final class MetaStoreWriter {

	private MetaStoreWriter() {
	}

	static void save(Resource target, AllReportVariantMetaStore store) throws IOException {
		target.writeText(FileHelper.getSettings().toJson(store));
	}
}
