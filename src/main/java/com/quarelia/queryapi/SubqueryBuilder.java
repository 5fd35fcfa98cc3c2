/*
 * A query executor whose executeCore builds a new ComponentBase for each request and returns that
 * evaluator's execute() result. The evaluator gets the inherited source, the grid query, the user
 * id, the diagnostics, the flag fixed at construction and the trace node.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.ValidatingRestException;

public class SubqueryBuilder extends BaseQueryExecutor {

    private final boolean flag;
    public SubqueryBuilder(Connection2 context, boolean b) {
        super(context);
        this.flag = b;
    }

    public static boolean enabled = true;

    @Override
    public final GridQueryOutput executeCore(GridQueryInput q, Long userId, Diagnostics d, TraceNode trace) throws RestApiException, ValidatingRestException, QueryException {
        // A fresh evaluator for each call means no per-query state is kept on this builder from
        // one call to the next.
        ComponentBase evaluator = new ComponentBase(source, q, userId, d, flag, trace);
        return evaluator.execute();
    }
}
