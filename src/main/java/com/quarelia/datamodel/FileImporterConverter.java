/*
 * Singleton converter between FileImporter-backed sources and IodReaderOptions that copies no
 * setting in either direction, so each call returns a freshly built default object.
 */
package com.quarelia.datamodel;

import com.quarelia.DataLoaderFactory;
import com.quarelia.FileExtensions;
import com.quarelia.FileDataSource;
import com.quarelia.dm._legacy.FileImporter;

public class FileImporterConverter extends SourceConverter<IodReaderOptions,FileDataSource> {
	public static final FileImporterConverter INSTANCE = new FileImporterConverter();

    // Singleton
    private FileImporterConverter() {
    }

	@Override
	public boolean accepts(DataLoaderFactory legacy) {
		// Only FileImporter instances are claimed; null gives false.
		return (legacy instanceof FileImporter);
	}

	@Override
	public IodReaderOptions toOptions(FileDataSource legacy, boolean hasCachedOptions, Logger2 log2) {
		IodReaderOptions options = new IodReaderOptions();

		return options;
	}

	@Override
	public FileDataSource toSource(IodReaderOptions options) {
		FileDataSource source = new FileDataSource();

		// The only value toSource sets is the extension used when the source has no location.
		source.extensionWhenNoLocation = FileExtensions.trial.extension;

		return source;
	}
}
