/*
 * Single shared reader that turns an XPT resource into a TableSpec built from the columns the
 * XptDataReader reports, named with the remote source's default name. Only read builds a table;
 * parse returns null for any stream.
 */
package com.quarelia.datamodel;

import com.quarelia.ResourceDataSource;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

import java.io.InputStream;
import java.util.List;

public class SessionLoader extends AbstractDataReader2<XptReaderOptions> {
    public static final SessionLoader INSTANCE = new SessionLoader();

    private SessionLoader () {
    }

    @Override
    public TableSpec read(XptReaderOptions options, Resource resource, FormatSettings dependency, Cache2 monitor) throws Exception {
        ResourceDataSource file = new ResourceDataSource(resource);

        XptDataReader reader = new XptDataReader(options, file, dependency);
        try {
            // The finally block closes the reader whether opening or table building succeeds or
            // throws, and any exception still reaches the caller.
            reader.open();
            List columns = reader.getColumns();
            String tableName = RemoteDataSource.INSTANCE.getDefaultName();
            DataTable dataTable = DataTable.withColumns(columns);
            TableSpec table = new TableSpec(tableName, dataTable, monitor);
            return table;
        } finally {
            reader.close();
        }

    }

    @Override
    public TableSpec parse(XptReaderOptions options, InputStream stream, FormatSettings dependency, Cache2 monitor, String encodingOverride) throws Exception {
        return null;
    }
}
