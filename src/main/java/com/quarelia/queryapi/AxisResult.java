/*
 * Query level for one axis that builds a RowCountCalculator, FieldRowIndex and ReportConfig3
 * around itself at construction; execute hands the GridAxisOutput given to the constructor to the
 * runner, which was created with the filter.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.RestApiException;

public class AxisResult extends QueryLevel {

    public final GridAxisOutput source;
    
    public final RowCountCalculator evaluator;
    public final FieldRowIndex resolver;
    public final ReportConfig3 runner;

    public AxisResult(QueryContext4 context, int columnCount, Axis type, QueryInput filter, GridAxisOutput source, boolean plot) {
        super(context, columnCount, type, plot);
        this.source = source;
        
        // Each helper receives this while construction is still running: source is already
        // assigned, but runner is not yet set when the first two helpers are built.
        this.evaluator = new RowCountCalculator(this);
        this.resolver = new FieldRowIndex(this);
        this.runner = new ReportConfig3(this, filter);
    }

    public void execute() throws RestApiException, QueryException {
        runner.run(source);
    }
}
