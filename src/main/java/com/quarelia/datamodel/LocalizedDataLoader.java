/*
 * Loads the rows of a sheet from a tab-delimited, UTF-16 resource file. The constructor gives the
 * superclass a DelimitedSource from createSource and the optional constant columns from
 * createFilters, then stores the settings. When the reader options ask for a source field, that
 * constant column holds the sheet name under the configured field name.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldMeta;
import com.quarelia.FileLocationOptions;
import com.quarelia.ResourceDataSource;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.Charsets;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceSettings;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

class LocalizedDataLoader extends SegmentSource {

    final ResourceSettings settings;

    public LocalizedDataLoader(final String sheetName, final ResourceSettings settings, final AbstractExcelReaderOptions readerOptions, final Locale locale, final FormatSettings formatOptions, final String sourceName) {
        // The call to super must come first, which is why both helpers are static and take
        // everything they need as parameters.
        super(createSource(settings.getLocation(), readerOptions, locale, formatOptions, sourceName), createFilters(sheetName, readerOptions, sourceName));

        String[] synonyms = ExcelWorksheetLoader.getSharedStrings();

        this.settings = settings;

        // When no bean registry instance exists, the worksheet loader's shared strings are
        // replaced with a new array of four nulls.
        if (Bean.getRegistryInstance() == null) {
            ExcelWorksheetLoader.setSharedStrings(new String[4] );
        }
    }

    private static RowProvider createSource(final Resource location, final AbstractExcelReaderOptions o, Locale sourceLocale, final FormatSettings f, final String sourceName) {
        final Block block = RemoteDataSource.INSTANCE.createBlock();

        final FileSourceOptions block_optmeta = new FileSourceOptions();

        FileLocationOptions loc = new FileLocationOptions(location);
        block_optmeta.locationOptions = loc;

        DelimitedReaderOptions reader = new DelimitedReaderOptions();

        // Tab-delimited, double-quoted cells
        reader.cellSeparatorCharacter = "\t";
        reader.cellQuoteCharacter = "\"";
        // Only autoDetect and a copy of the table options come from the caller's options; the
        // separator, quote and encoding are fixed here.
        reader.autoDetect = o.autoDetect;
        reader.encoding = Charsets.UTF16.name();
        // The options are copied so that setting the locale on the next line leaves the caller's
        // table options unchanged.
        reader.tableDataOptions = (TableDataOptions) o.tableDataOptions.copy();
        reader.tableDataOptions.locale = sourceLocale.toString();

        block_optmeta.readerOptions = reader;
        block.options = block_optmeta;

        // The returned source reads the location and carries sourceName as its label.
        return new DelimitedSource(reader, new ResourceDataSource(location, sourceName), f);
    }

    private static List<ConstantColumn> createFilters(final String expectedSource, final AbstractExcelReaderOptions o, final String sourceName) {
        if (o.shouldShowSourceField()) {
            FieldMeta field = new FieldMeta(o.worksheetSourceFieldName, DataType2.STRING, ExtendedMetaUtils.ofSource(sourceName));
            return Collections.singletonList(new ConstantColumn(field, expectedSource));
        }
        // Null means no constant columns; the superclass accepts a null list.
        return null;
    }
}
