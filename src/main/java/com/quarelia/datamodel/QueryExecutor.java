/*
 * Contract for evaluating one kind of leaf query condition: prepare it, execute it against a
 * record under format settings, and render it as JSON. The static helper hands row-level query
 * execution to AbstractExecutor.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarelia.util.DataException;
import com.quarelia.util.ProgressSink;

public interface QueryExecutor<LQC extends LeafQueryCondition> {

    void prepare(LQC condition) throws DataException;

    void execute(LQC condition, Record2 record, com.quarelia.util.FormatSettings settings) throws DataException;

    /**
     * Unlike prepare and execute, this method declares no DataException, so any failure here must
     * be unchecked.
     */
    JsonNode toJson(LQC condition, String fqn, Record2 record, com.quarelia.util.FormatSettings settings, ObjectMapper objectMapper);

    /** Runs the rows of the source through the query's ordering into the output ({@link AbstractExecutor#executeQuery}). */
    static void executeQuery(Reader2 source, RowComparatorFactory query, Output2 output, Grid limit, com.quarelia.util.TaskNode task) throws Exception {
        AbstractExecutor.executeQuery(source, query, output, limit, task);
    }
}
