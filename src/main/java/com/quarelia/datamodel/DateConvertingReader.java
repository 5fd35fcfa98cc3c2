/*
 * Singleton reader that opens its resource in binary mode and loads records through
 * RecordSetLoader, applying the options' date time-zone conversion behaviour. It follows the same
 * count-then-read pattern as the other readers.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.io.InputStream;

public class DateConvertingReader extends AbstractDataReader2<RecordOptions> {

    public static final DateConvertingReader INSTANCE = new DateConvertingReader();


    private DateConvertingReader() {
        // True selects binary mode in StreamOpenTask for every read through this instance.
        super(true);
    }

    @Override
    public TableSpec parse(RecordOptions options, InputStream in, FormatSettings formatSettings, Cache2 monitor, String sourceDescription) throws Exception {
		final RowProvider rows = new RecordSetLoader(in, formatSettings, options.datesTzConversionBehaviour);
		final int estimatedTotal = countRows(rows, null, monitor);
		final DataTable table = rows.readRows(Position2.atOrigin(Grid.ofVerified(estimatedTotal)));

        return new TableSpec(RemoteDataSource.INSTANCE.getDefaultName(), table, monitor);
    }


}
