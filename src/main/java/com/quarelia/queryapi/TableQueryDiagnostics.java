package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;

/**
 * What a table query's output tells about how it was run: the statement and the trace it belongs to, and the
 * query tree that was run, how long it took and how its last step ran.
 */
@TypeInfo(group = "QueryApi", value = "TableQueryDiagnostics")
public class TableQueryDiagnostics extends QueryApiDiagnostics {

    public String statementId;

    public String traceId;

    public String parentTraceId;

    /** A copy of the query tree that was run. */
    public QueryNode queryNode;

    /** How long the query took, formatted for the user. */
    public String executionTime;

    /** How long the query and the mapping of its result took, formatted for the user. */
    public String totalTime;

    /** How long fetching the records of the query's result took, formatted for the user. */
    public String conversionTime;

    /** How long the query and the mapping of its result took, in milliseconds. */
    public double totalTimeNum;

    /** The progress record of the query's last step, whose further information tells how that step ran. */
    public ProgressMonitor<?> queryVertexDiagnostics;

    public TableQueryDiagnostics() {
    }

    public TableQueryDiagnostics(final String statementId, final String traceId, final String parentTraceId) {
        this.statementId = statementId;
        this.traceId = traceId;
        this.parentTraceId = parentTraceId;
    }

    public TableQueryDiagnostics(final TableQueryDiagnostics copyFrom, final ArgumentHolder marker) {
        this.statementId = copyFrom.statementId;
        this.traceId = copyFrom.traceId;
        this.parentTraceId = copyFrom.parentTraceId;
        this.queryNode = copyFrom.queryNode == null ? null : copyFrom.queryNode.copyNode();
        this.executionTime = copyFrom.executionTime;
        this.totalTime = copyFrom.totalTime;
        this.conversionTime = copyFrom.conversionTime;
        this.totalTimeNum = copyFrom.totalTimeNum;
        this.queryVertexDiagnostics = copyFrom.queryVertexDiagnostics;
    }
}
