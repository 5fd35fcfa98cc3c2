/*
 * Maps between CSV writer options and a legacy file's CSV source for executables that are
 * CsvExporter instances. createOptions reads the encoding, separator, quote and header settings
 * from the file source and leaves the defaults when there is none. applyOptions replaces the file
 * source with a fresh one from the registry and writes the options back to it.
 */
package com.quarelia.datamodel;

import com.quarelia.CsvFileSource;
import com.quarelia.Executable;
import com.quarelia.FileExtensions;
import com.quarelia.LegacyFile;
import com.quarelia.ResolverRegistry;
import com.quarelia.dm._legacy.CsvExporter;

public class FileSourceOptionsMapper extends FileImporter<DelimitedWriterOptions, LegacyFile> {

	/**
	 * Single shared instance; the private constructor prevents others.
	 */
	public static final FileSourceOptionsMapper INSTANCE = new FileSourceOptionsMapper();

	private FileSourceOptionsMapper() {
	}

	@Override
	public boolean supports(Executable executable) {
		if (executable instanceof CsvExporter) {
			return true;
		}
		return false;
	}

	@Override
	public DelimitedWriterOptions createOptions(LegacyFile metadata, Logger2 logger) {
		DelimitedWriterOptions options = new DelimitedWriterOptions();
		if (metadata.fileSource != null) {
			options.encoding = metadata.fileSource.getCharsetOrDefault().name();
			options.cellSeparatorCharacter = String.valueOf(metadata.fileSource.resolveSeparatorChar());
			// A '\0' quote character maps to null, and applyOptions maps null back to
			// Character.MIN_VALUE, the same character.
			options.cellQuoteCharacter = metadata.fileSource.delimiterChar == '\0' ? null : String.valueOf(metadata.fileSource.delimiterChar);
			// Any positive count becomes true, so two header rows map to true and are written back
			// as 1.
			options.tableDataOptions.includeHeader = metadata.fileSource.headerRowCount.intValue() > 0;
		}
		return options;
	}


	@Override
	public void applyOptions(DelimitedWriterOptions options, LegacyFile metadata) {
		// Replaces whatever source was set before, so settings not copied from the options are not
		// carried over.
		metadata.fileSource = (CsvFileSource) ResolverRegistry.resolveWithExtension(FileExtensions.fallbackEdition);
		metadata.fileSource._encoding = options.encoding;
		// Only the first character is kept, so a separator of ";;" becomes ';'.
		metadata.fileSource._separatorChar = options.cellSeparatorCharacter == null ? null : Character.valueOf(options.cellSeparatorCharacter.charAt(0));
		metadata.fileSource.delimiterChar = options.cellQuoteCharacter == null ? Character.MIN_VALUE : options.cellQuoteCharacter.charAt(0);
		metadata.fileSource.headerRowCount = options.tableDataOptions.includeHeader ? 1 : 0;
	}

}
