package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarelia.util.DataException;
import com.quarelia.util.ProgressSink;

public interface QueryExecutor<LQC extends LeafQueryCondition> {

    void prepare(LQC condition) throws DataException;

    void execute(LQC condition, Record2 record, ProgressSink sink) throws DataException;

    JsonNode readResponse(LQC condition, String fqn, Record2 record, ProgressSink sink, ObjectMapper objectMapper);
}
