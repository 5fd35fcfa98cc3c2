/*
 * Reads row data from a resource through a Parquet record source and wraps the rows in a table
 * spec under the remote source's default name. Stream input is not handled.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import java.io.InputStream;
import java.util.List;

import com.quarelia.ResourceDataSource;
import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;

public class ListParser extends AbstractDataReader2<ParquetReaderOptions> {
    public static final ListParser INSTANCE = new ListParser();

    private ListParser() {}
    
    @Override
    public TableSpec parse(ParquetReaderOptions options, InputStream stream, FormatSettings formats, Cache2 cache, String name) throws Exception {
        // Reading from a stream is not supported; only resources are read
        return null;
    }

    @Override
    public TableSpec read(ParquetReaderOptions settings,
            Resource resource,
            FormatSettings formats, Cache2 cache) throws Exception {
        Bean[] beans = BeanArrayHolder.getBeans();
        ResourceDataSource ds = new ResourceDataSource(resource);
        // The source reads through a resource-backed data source and uses the given formats for
        // value conversion.
        ParquetRecordSource source = new ParquetRecordSource(formats, ds);
        TableSpec spec;
        try {
            // start must run before readRows. The finally block closes the source even when start
            // or readRows throws, and in that case no spec is returned.
            source.start();

            // Obtain a list of rows
            List records = source.readRows();

            // Convert to a DataTable
            DataTable result = DataTable.withColumns(records);

            // Wrap in a TableSpec
            spec = new TableSpec(RemoteDataSource.INSTANCE.getDefaultName(), result, cache);
        } finally {
            source.close();
        }
        if (beans != null) {
            Bean.apply(new String[2]);
        }
        return spec;
    }
}
