package com.quarelia.queryapi;

import com.quarelia.DataTable2;

public interface Criterion {
    default boolean isComplete() {
        return false;
    }

    FieldList getRelation();

    /** Checks that the source can be queried: its fields can be read; what stops that is thrown as a query error. */
    default void validate() throws QueryException3 {
        try {
            getRelation();
        } catch (RuntimeException e) {
            throw QueryException3.ofCause(e);
        }
    }

    void reset();

    TableQueryOutput fetchRecords(QueryDefinition queryDefinition, Long limit);

    DataTable2 fetchRecord(QueryDefinition queryDefinition, Long limit);

    ProgressMonitor getValueType();

    long getSize();
}
