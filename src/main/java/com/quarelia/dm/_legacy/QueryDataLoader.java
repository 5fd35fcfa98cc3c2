package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.Node3;

import java.awt.Component;

public class QueryDataLoader implements Node3 {

    @Override
    public com.quarelia.ContextBinding load(final com.quarelia.FieldValue option, final com.quarelia.util.TaskNode task,
        final Component parent, final com.quarelia.util.FormatSettings format)
        throws Exception {

        final String cachedValue = com.quarelia.dm._legacy.BigQueryLoader.getCachedValue();
        final LegacyFieldDefinition table = (LegacyFieldDefinition) option;
        DataTable data;

        if (table.table != null) {
            data = BigQueryLoader.loadTable(task, table.connectionDetails, table.connectionResponse, table.project,
                table.table, table.fields, format);

            if (cachedValue == null) {

                data = BigQueryLoader.runQuery(task, table.connectionDetails, table.connectionResponse, table.project,
                    table.customQuery, format);
            }
        } else {
            data = BigQueryLoader.runQuery(task, table.connectionDetails, table.connectionResponse, table.project,
                table.customQuery, format);
        }
        data.setSource(option);
        return new ContextBinding(data);
    }

    @Override
    public Node3 getFactory() {
        return this;
    }
}
