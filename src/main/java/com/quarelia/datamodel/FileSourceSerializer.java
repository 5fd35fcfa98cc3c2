/*
 * Converts a legacy file's source settings to and from the secure export writer options, both ways
 * through a temporary export request. createOptions copies the source's password and export
 * configuration into the request for the converter to read into fresh options. applyOptions has
 * the converter fill a request from the options, then copies its password and configuration back
 * onto the file source.
 */
package com.quarelia.datamodel;

import com.quarelia.Executable;
import com.quarelia.FileDataSource;
import com.quarelia.Flags3;
import com.quarelia.LegacyFile;
import com.quarelia.OmniExportRequest;

/**
 * Moves the settings of a legacy secure-file publisher (its source's password and export configuration)
 * to and from the secure export format's options.
 */
public class FileSourceSerializer extends FileImporter<OmniFileWriterOptions, LegacyFile> {

	public static final FileSourceSerializer INSTANCE = new FileSourceSerializer();

	private FileSourceSerializer() {
	}

	@Override
	public boolean supports(Executable executable) {
		return executable instanceof Flags3;
	}

	@Override
	public OmniFileWriterOptions createOptions(LegacyFile legacyFile, Logger2 logger) {
		OmniFileWriterOptions options = new OmniFileWriterOptions();
		FileDataSource source = legacyFile.fileSource;
		// With no source or no export configuration, the options stay at their defaults.
		if (source != null && source.omniExportConfig != null) {
			OmniExportRequest request = new OmniExportRequest(null);
			request.password = source.password;
			request.omniExportConfig = source.omniExportConfig;
			OmniConfigConverter.toExportRequest(request, options, logger);
		}
		return options;
	}

	@Override
	public void applyOptions(OmniFileWriterOptions options, LegacyFile legacyFile) {
		// Makes a source so that the copied settings have an object to land on.
		if (legacyFile.fileSource == null) {
			legacyFile.fileSource = new FileDataSource();
		}
		OmniExportRequest request = new OmniExportRequest(null);
		try {
			OmniConfigConverter.fromExportRequest(request, options);
		} catch (Exception e) {
			// Any converter failure is rethrown unchecked, keeping its message and cause.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		legacyFile.fileSource.password = request.password;
		legacyFile.fileSource.omniExportConfig = request.omniExportConfig;
	}
}
