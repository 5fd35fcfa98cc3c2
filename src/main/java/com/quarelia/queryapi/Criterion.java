package com.quarelia.queryapi;

import com.quarelia.DataTable2;

public interface Criterion {
    default boolean isComplete() {
        return false;
    }

    FieldList getRelation();

    void reset();

    TableQueryOutput fetchRecords(QueryDefinition queryDefinition, Long limit);

    DataTable2 fetchRecord(QueryDefinition queryDefinition, Long limit);

    ProgressMonitor getValueType();

    long getSize();
}
