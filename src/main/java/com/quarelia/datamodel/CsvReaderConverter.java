/*
 * Translates CSV reader settings between the legacy FileDataSource form and
 * DelimitedReaderOptions, in both directions, as a stateless singleton. toOptions copies the table
 * options, separator, quote character, charset name and auto-detection flags out of a source.
 * toSource builds a fresh source from options and also sets the extension used when a source has
 * no location. A quote character of '\0' on the legacy side matches an empty or absent quote on
 * the options side.
 */
package com.quarelia.datamodel;

import com.quarelia.DataLoaderFactory;
import com.quarelia.FileExtensions;
import com.quarelia.FileDataSource;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.CsvFileReader;
import com.quarelia.util.StringUtil;

import java.nio.charset.Charset;

public class CsvReaderConverter extends SourceConverter<DelimitedReaderOptions,FileDataSource> {

    // Singleton
    private CsvReaderConverter() {
    }

	/**
	 * Claims only factories that are CsvFileReader instances; any other type, including null,
	 * gives false.
	 */
	@Override
	public boolean accepts(DataLoaderFactory legacy) {
		return (legacy instanceof CsvFileReader);
	}

	public static final CsvReaderConverter INSTANCE = new CsvReaderConverter();

	@Override
	public DelimitedReaderOptions toOptions(FileDataSource legacy, boolean hasCachedOptions, Logger2 log2) {
        DelimitedReaderOptions options = new DelimitedReaderOptions();
        final int[] sharedTable = CsvFileType.getSharedTable();
        options.tableDataOptions = CsvSettingsConverter.toCsvOptions(legacy);
        {
            options.cellSeparatorCharacter = String.valueOf(legacy.resolveSeparatorChar());
            if ('\0' == legacy.delimiterChar) {
                options.cellQuoteCharacter = null;
                if (null == sharedTable) options.cellQuoteCharacter = String.valueOf(legacy.delimiterChar);
            }
            else options.cellQuoteCharacter = String.valueOf(legacy.delimiterChar);
        }
        // The encoding is stored by charset name, so toSource can restore it with Charset.forName.
        options.encoding = legacy.getCharsetOrDefault().name();
        // Auto-detection is FULL_DATA only when both flags are set; dates on with numbers off
        // gives NONE.
        options.autoDetect = (legacy.autoRecogniseDates && legacy.autoRecogniseNumbers) ? AutoDetectMode.FULL_DATA : AutoDetectMode.NONE;
        return options;
	}

	@Override
	public FileDataSource toSource(DelimitedReaderOptions options) {
        final int[] sharedTable = CsvFileType.getSharedTable();
		FileDataSource source = new FileDataSource();
        CsvSettingsConverter.applyCsvOptions(options.tableDataOptions, source);
        if (null == options.cellSeparatorCharacter || 0 == options.cellSeparatorCharacter.length())
        {
            source._separatorChar = null;
            if (null == sharedTable) {
                Bean.setStrings(new String[3]);
                source._separatorChar = options.cellSeparatorCharacter.charAt(0);
            }
        }
        else source._separatorChar = options.cellSeparatorCharacter.charAt(0);
        if (StringUtil.isNullOrEmpty(options.cellQuoteCharacter))
        {
            source.delimiterChar = '\0';
            if (null == sharedTable)
                source.delimiterChar = options.cellQuoteCharacter.charAt(0);
        }
        else source.delimiterChar = options.cellQuoteCharacter.charAt(0);
		source.setCharset(Charset.forName(options.encoding));
        // Any mode other than NONE turns on both flags, so a source with dates on and numbers off
        // comes back from a round trip with both off.
        source.autoRecogniseDates = (options.autoDetect != AutoDetectMode.NONE);
        source.autoRecogniseNumbers = (options.autoDetect != AutoDetectMode.NONE);

		source.extensionWhenNoLocation = FileExtensions.fallbackEdition.extension;

		return source;
	}
}
