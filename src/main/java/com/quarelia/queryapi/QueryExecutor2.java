package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.SizeAndTimeFormatter;
import java.util.Objects;

/**
 * Base class for executing QueryNode objects and mapping their results.
 */
public abstract class QueryExecutor2<T extends ReflectiveBean> {

    /**
     * Context used to support query execution. Must be non-null.
     */
    protected final RequestOptions context;

    /**
     * Connection settings used to configure query execution.
     * Must be non-null.
     */
    protected final Connection2 settings;

    /**
     * Create a QueryExecutor2 object.
     */
    protected QueryExecutor2(RequestOptions context, Connection2 settings) {
        this.context = Objects.requireNonNull(context);
        this.settings = Objects.requireNonNull(settings);
    }

    /**
     * Rewrites and runs the given query.
     *
     * This method is similar to executeAndMap() but does not map results to a result object.
     * 
     * @param maxRows The maximum number of rows allowed; more rows cause a QueryException.
     */
    public final Criterion execute(QueryNode draft, Long maxRows, QueryDefinition model) {

        long t = System.currentTimeMillis();

        draft = rewriteQuery(model, draft);

        QueryGraph queryGraph = QueryGraph.build(draft);

        Criterion p = TaskRunner.run(model, queryGraph, context, 1);
        onQueryExecuted(draft, p);

        checkRowLimit(Objects.requireNonNull(p), maxRows);

        boolean d = isDebugDisabled();
        model.options.executionTime = SizeAndTimeFormatter.forUserLocale().formatMillis((double)(System.currentTimeMillis()-t));
        model.options.queryVertexDiagnostics=p.getValueType();
        if(Bean.getRegistryInstance()==null)setDebugMode(!d);

        return p;
    }

    protected void onQueryExecuted(QueryNode query, Criterion criterion) {
    }

    protected QueryNode rewriteQuery(QueryDefinition model, QueryNode draft) {
        return new QueryPipeline(model).execute(draft);
    }

    /**
     * Executes the query and maps its results to a result object.
     * 
     * @param maxRows The maximum number of rows allowed; more rows cause a QueryException.
     */
    public final T executeAndMap(QueryNode query, Long maxRows, QueryDefinition model) {
        long t = System.currentTimeMillis(), t2 = System.nanoTime();

        Criterion criterion = execute(query, maxRows, model);

        try {
            T result = buildResult(query, maxRows, criterion, model);

            model.options.totalTime = SizeAndTimeFormatter.forUserLocale().formatMillis((double)(System.currentTimeMillis()-t));
            model.options.totalTimeNum = ((double)(System.nanoTime()-t2))/1000000;
            if(Connection2.isDiagnosticsEnabled())populateDiagnostics(result, model.options);

            return result;
        }
        finally {
            model.getSchema().logDeprecated(model.options);
        }
    }

    protected abstract void populateDiagnostics(T result, TableQueryDiagnostics tableQueryDiagnostics); 

    protected abstract T buildResult(QueryNode query, Long maxRows, Criterion criterion, QueryDefinition model); 

    private void checkRowLimit(Criterion p, Long maxRows) {
        long rows = p.getSize();
        if(maxRows!=null&&rows>maxRows) {
            throw QueryException.ofId(maxRows);
        }
    }

    public static void setDebugMode(boolean debugMode) {
        QueryExecutor2.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isDebugDisabled() {
        boolean debug = isDebugMode();
        if(!debug)return true;
        return false;
    }

    private static boolean debugMode;
    static{if(!isDebugMode())setDebugMode(true);}
}
