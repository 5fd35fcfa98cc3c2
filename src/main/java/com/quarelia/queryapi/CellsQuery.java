/*
 * Builds each phase helper from this query, so every helper sees the same engine, definition and
 * output. The helpers are created one after another in the constructor, which means that while one
 * helper's constructor runs, the fields assigned after it are still null. Once construction is
 * done, `runQueries` is the entry point.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.RestApiException;

import java.util.ArrayList;

/**
 * Top-level executor for a single cell query. Owns the per-phase helpers
 * and runs them in order.
 */
public class CellsQuery extends NodeListBase {

    public final GroupingCombinationMap resultQueries;

    private final MessageFormatter dataLoader;

    private final SummaryBuilder summaryBuilder;

    public final CellQueryExecutor cellExecutor;

    public final Project axisQueries;

    private final ResultSink schemaBuilder;

    public CellsQuery(
            QueryContext4 engine,
            GridQueryInput spec,
            GridQueryOutput schema,
            ArrayList<AxisResult> axes,
            boolean securityEnabled) {
        super(engine, spec, schema, axes, securityEnabled);
        // When the cached string table is null, a new three-element table is installed, but only
        // after every helper has been constructed.
        String[] strs = NodeListBase.getCachedStrings();
        this.cellExecutor = new CellQueryExecutor(this);
        try {
            this.axisQueries = new Project(this);
            this.resultQueries = new GroupingCombinationMap(this);
            this.schemaBuilder = new ResultSink(this);
            this.dataLoader = new MessageFormatter(this);
            this.summaryBuilder = new SummaryBuilder(this);
            if (strs == null) {
                com.quarelia.bean.Bean.setStrings(new String[3]);
            }
        } catch (QueryException e) {
            throw e;
        }
    }

    /**
     * The cell schemas are populated first, then the data loader runs, then the summary builder;
     * each later step starts only after the previous one returns without throwing.
     */
    public void runQueries() throws RestApiException, QueryException {
        schemaBuilder.populateCells();
        dataLoader.load();
        summaryBuilder.load();
    }
}
