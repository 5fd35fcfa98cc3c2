package com.quarelia.entity;

import com.quarelia.AllReportVariantMetaStore;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Reads the report variants' meta store of a workspace ({@link FileHelper#loadConfig}) from its JSON file.
 */
final class ConfigReader {

	private ConfigReader() {
	}

	static AllReportVariantMetaStore read(final Resource resource) throws IOException, ConfigException {
		try {
			return FileHelper.getSettings().fromResource(resource, AllReportVariantMetaStore.class, false);
		} catch (final RestApiException e) {
			throw (ConfigException) new ConfigException().initCause(e);
		}
	}
}
